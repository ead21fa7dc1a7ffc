/*
 * Wires kotlin-reflect's internal Java descriptor-loading classes into a
 * LazyJavaPackageFragmentProvider and a JavaPackageComponents bundle. createPackageProvider fills
 * JavaResolverComponents with the caller's finders, resolver and error reporter, plus do-nothing
 * or empty strategies: no external signatures, no external annotations and no external classes. It
 * then wraps the components in the provider. createJavaPackageComponents needs that provider as an
 * argument, so it runs second, and it should get the same module, storage manager and finders so
 * both parts resolve against the same classes.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.ReflectionTypes
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationTypeQualifierResolver
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeEnhancementState
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancement
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver

/**
 * packagePartProvider falls back to PackagePartProvider.Default.instance when the caller omits it.
 */
fun createPackageProvider(
  javaClassFinder: JavaClassFinder,
  module: ModuleDescriptor,
  storageManager: StorageManager,
  notFoundClasses: NotFoundClasses,
  reflectKotlinClassFinder: ReflectKotlinClassFinder,
  deserializedDescriptorResolver: DeserializedDescriptorResolver,
  errorReporter: ErrorReporter,
  javaSourceElementFactory: JavaSourceElementFactory,
  singleModuleClassResolver: AdResolver,
  packagePartProvider: PackagePartProvider = PackagePartProvider.Default.instance,
): LazyJavaPackageFragmentProvider {
  // Three enhancement states are built the same way. jsr feeds the annotation qualifier resolver,
  // signatureEnhancementState feeds SignatureEnhancement, and jsv is passed straight into
  // JavaResolverComponents.
  val jsr = JavaTypeEnhancementState.想想想想畅转转玩玩转.想想想想畅转转玩玩转()
  val annotationTypeQualifierResolver = AnnotationTypeQualifierResolver(storageManager, jsr)

  val jsv = JavaTypeEnhancementState.想想想想畅转转玩玩转.想想想想畅转转玩玩转()
  // DO_NOTHING, EMPTY and the empty annotation list mean that no external signatures, diagnostics
  // or annotation sources are supplied here.
  val externalSignatureResolver = ExternalSignatureResolver.DO_NOTHING

  val javaDiagnosticsPolicy = JavaDiagnosticsPolicy.EMPTY
  val typeEnhancementPolicy = TypeEnhancementPolicy.Default.instance

  val externalAnnotationProvider = AnnotationProvider(
    storageManager,
    emptyList()
  )

  val javaSourceFinder = JavaSourceFinder.Default.instance

  val externalAnnotationResolver = ExternalAnnotationResolver.Default.instance

  val reflectionTypes = ReflectionTypes(module, notFoundClasses)

  val signatureEnhancementState = JavaTypeEnhancementState.想想想想畅转转玩玩转.想想想想畅转转玩玩转()
  val nullabilitySettings = JavaNullabilitySettings.DEFAULT

  val signatureHelper = SignatureEnhancementHelper(nullabilitySettings)

  // SignatureEnhancement and JavaResolverComponents both receive annotationTypeQualifierResolver,
  // so they read qualifiers through one shared resolver instance.
  val signatureEnhancement = SignatureEnhancement(
    annotationTypeQualifierResolver,
    signatureEnhancementState,
    signatureHelper
  )

  val signatureEnhancementPolicy = SignatureEnhancementPolicy.Default.instance

  val supertypeChecker = SupertypeChecker.Default.create()

  // Returning null for every ClassId means no class is ever supplied from outside the finders.
  val externalClassProvider = object : ExternalClassProvider {
    override fun findClasses(classId: ClassId): List<ExternalClassInfo>? {
      return null
    }
  }

  // The arguments are positional, so their order must follow the constructor's parameter order
  // exactly.
  val components = JavaResolverComponents(
    storageManager,
    javaClassFinder,
    reflectKotlinClassFinder,
    deserializedDescriptorResolver,
    externalSignatureResolver,
    errorReporter,
    javaDiagnosticsPolicy,
    typeEnhancementPolicy,
    externalAnnotationProvider,
    javaSourceElementFactory,
    singleModuleClassResolver,
    packagePartProvider,
    javaSourceFinder,
    externalAnnotationResolver,
    module,
    reflectionTypes,
    annotationTypeQualifierResolver,
    signatureEnhancement,
    signatureEnhancementPolicy,
    nullabilitySettings,
    supertypeChecker,
    jsv,
    externalClassProvider
  )

  val javaPackageFragmentProvider = LazyJavaPackageFragmentProvider(components)

  return javaPackageFragmentProvider
}

fun createJavaPackageComponents(
  module: ModuleDescriptor,
  storageManager: StorageManager,
  notFoundClasses: NotFoundClasses,
  lazyJavaPackageFragmentProvider: LazyJavaPackageFragmentProvider,
  reflectKotlinClassFinder: ReflectKotlinClassFinder,
  deserializedDescriptorResolver: DeserializedDescriptorResolver,
  errorReporter: ErrorReporter,
): JavaPackageComponents {

  // kotlinClassLookup and moduleClassResolver both use reflectKotlinClassFinder, so they see the
  // same classes as the provider when the caller passes the same finder to both functions.
  val kotlinClassLookup = KotlinClassLookup(reflectKotlinClassFinder, deserializedDescriptorResolver)
  val externalAnnotationResolver = ExternalAnnotationResolver.Default.instance
  val loadStateProvider = LoadState.DefaultLoadState.instance
  val reflectionCache = JavaResolverCache.create()
  val moduleClassResolver = ModuleClassResolver(module, notFoundClasses, storageManager, reflectKotlinClassFinder)

  val supertypeChecker = SupertypeChecker.Default.create()

  // These arguments are positional as well; lazyJavaPackageFragmentProvider is the provider
  // returned by createPackageProvider.
  val javaPackageComponents = JavaPackageComponents(
    storageManager,
    module,
    loadStateProvider,
    kotlinClassLookup,
    moduleClassResolver,
    lazyJavaPackageFragmentProvider,
    notFoundClasses,
    errorReporter,
    externalAnnotationResolver,
    reflectionCache,
    supertypeChecker,
  )
  return javaPackageComponents
}
