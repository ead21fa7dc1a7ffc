/*
 * Describes a class file by its location, class id and Kotlin class header, and lets callers walk
 * its contents through nested visitors. visitAnnotations feeds class-level annotations to an
 * AnnotationVisitor. visitMembers takes a MemberVisitor whose visitField and visitMethod may
 * return a visitor for that member's annotations, or null. A method's visitor also receives
 * per-parameter annotations. Annotation arguments flow into ArgumentVisitor, whose visitArray
 * opens a ValueVisitor for the array's unnamed elements.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KotlinClassFile {
    @NotNull
    String getLocation();

    @NotNull
    ClassId getClassId();

    @NotNull
    KotlinClassHeader getHeader();

    void visitAnnotations(@NotNull AnnotationVisitor visitor, @Nullable byte[] data);

    void visitMembers(@NotNull MemberVisitor visitor, @Nullable byte[] data);

    public interface AnnotationVisitor {
        void visitEnd();

        @Nullable
        ArgumentVisitor visitAnnotation(@NotNull ClassId classId, @NotNull InfoHolder source);
    }

    /**
     * Adds index-addressed parameter annotations to the plain annotation callbacks; visitMethod
     * returns this kind.
     */
    public interface ClassAnnotationVisitor extends AnnotationVisitor {
        @Nullable
        ArgumentVisitor visitParameterAnnotation(int parameterIndex, @NotNull ClassId classId, @NotNull InfoHolder source);
    }

    public interface ValueVisitor {
        void visitEnd();

        @Nullable
        ArgumentVisitor visitAnnotation(@NotNull ClassId classId);

        void visitClassLiteral(@NotNull ProtoValue value);

        void visitEnum(@NotNull ClassId enumClassId, @NotNull Name entryName);

        void visit(@Nullable Object value);
    }

    public interface MemberVisitor {
        @Nullable
        AnnotationVisitor visitField(@NotNull Name name, @NotNull String desc, @Nullable Object initializer);

        @Nullable
        ClassAnnotationVisitor visitMethod(@NotNull Name name, @NotNull String desc);
    }

    /**
     * Receives an annotation's arguments by name; nested annotations and arrays open their own
     * visitors, and ValueVisitor mirrors these callbacks without names for array elements.
     */
    public interface ArgumentVisitor {
        void visitEnd();

        void visitEnum(@NotNull Name name, @NotNull ClassId enumClassId, @NotNull Name entryName);

        void visit(@Nullable Name name, @Nullable Object value);

        void visitClassLiteral(@NotNull Name name, @NotNull ProtoValue value);

        @Nullable
        ArgumentVisitor visitAnnotation(@NotNull Name name, @NotNull ClassId classId);

        @Nullable
        ValueVisitor visitArray(@NotNull Name name);
    }
}
