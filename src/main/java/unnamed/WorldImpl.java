/*
 * Supplies per-world scratch resources to the physics code: pools of math objects, pools of
 * contact objects for each contact type, arrays cached by length, and one shared Collision and
 * TimeOfImpact instance. Most methods simply delegate to a ValuePool or ObjectPool that the
 * constructor sets up. The array getters key a HashMap on the requested length, so repeated calls
 * with the same length return the same array. Collision and TimeOfImpact receive this world, so
 * they draw on the same pools and caches.
 */
package unnamed;

import java.util.HashMap;

import org.jbox2d.collision.Collision;
import org.jbox2d.collision.TimeOfImpact;
import org.jbox2d.common.Mat22;
import org.jbox2d.common.Mat33;
import org.jbox2d.common.Rot;
import org.jbox2d.common.Vec2;
import org.jbox2d.common.Vec3;

public class WorldImpl implements PhysicsWorld {
   private final ValuePool<Vec2> vec2Pool;
   private final ValuePool<Vec3> vec3Pool;
   private final ValuePool<Mat22> mat22Pool;
   private final ValuePool<BoundingBox> boundingBoxPool;
   private final ValuePool<Rot> rotPool;
   private final ValuePool<Mat33> mat33Pool;
   private final ObjectStack objectStack;
   /**
    * Length-keyed caches: one array per distinct length, created on first request and kept for the
    * life of the world.
    */
   private final HashMap<Integer, float[]> floatArrayCache;
   private final HashMap<Integer, int[]> intArrayCache;
   private final HashMap<Integer, Vec2[]> vec2ArrayCache;
   private final Collision collision;
   private final TimeOfImpact timeOfImpact;
   /**
    * Holds this instance; contact pools read it through selfOf to give each contact its owning
    * world.
    */
   private final PhysicsWorld self ;
   /**
    * Seven contact pools, one per concrete Contact class, all built with PoolConfig.DEFAULT.
    */
   private final ObjectPool<Contact> polygonContactPool;
   private final ObjectPool<Contact> circleContactPool;
   private final ObjectPool<Contact> edgeContactPool;
   private final ObjectPool<Contact> chainContactPool;
   private final ObjectPool<Contact> loopContactPool;
   private final ObjectPool<Contact> contactPointPool;
   private final ObjectPool<Contact> polygonAndCircleContactPool;

   /**
    * containers and slots are passed unchanged to all six ValuePools; the contact pools ignore
    * them.
    */
   public WorldImpl(final int containers, final int slots) {
      this.floatArrayCache = new HashMap();
      this.intArrayCache = new HashMap();
      this.vec2ArrayCache = new HashMap();
      this.self = this;
      // Each anonymous pool overrides newObject to construct its contact with this world, and
      // createArray to return an array of that concrete contact class.
      this.polygonContactPool = new ObjectPool<Contact>(PoolConfig.DEFAULT) {
         @Override
         public Contact newObject() {
            return new PolygonContact(selfOf(WorldImpl.this));
         }

         @Override
         public Contact[] createArray(int size) {
            return new PolygonContact[size];
         }
      };
      this.circleContactPool = new ObjectPool<Contact>(PoolConfig.DEFAULT) {
         @Override
         public Contact newObject() {
            return new CircleContact(selfOf(WorldImpl.this));
         }

         @Override
         public Contact[] createArray(int size) {
            return new CircleContact[size];
         }
      };
      this.edgeContactPool = new ObjectPool<Contact>(PoolConfig.DEFAULT) {
         @Override
         public Contact newObject() {
            return new EdgeContact(selfOf(WorldImpl.this));
         }

         @Override
         public Contact[] createArray(int size) {
            return new EdgeContact[size];
         }
      };
      this.chainContactPool = new ObjectPool<Contact>(PoolConfig.DEFAULT) {
         @Override
         public Contact newObject() {
            return new ChainContact(selfOf(WorldImpl.this));
         }

         @Override
         public Contact[] createArray(int size) {
            return new ChainContact[size];
         }
      };
      this.loopContactPool = new ObjectPool<Contact>(PoolConfig.DEFAULT) {
         @Override
         public Contact newObject() {
            return new LoopContact(selfOf(WorldImpl.this));
         }

         @Override
         public Contact[] createArray(int size) {
            return new LoopContact[size];
         }
      };
      this.contactPointPool = new ObjectPool<Contact>(PoolConfig.DEFAULT) {
         @Override
         public Contact newObject() {
            return new ContactPoint(selfOf(WorldImpl.this));
         }

         @Override
         public Contact[] createArray(int size) {
            return new ContactPoint[size];
         }
      };
      this.polygonAndCircleContactPool = new ObjectPool<Contact>(PoolConfig.DEFAULT) {
         @Override
         public Contact newObject() {
            return new PolygonAndCircleContact(selfOf(WorldImpl.this));
         }

         @Override
         public Contact[] createArray(int size) {
            return new PolygonAndCircleContact[size];
         }
      };
      // Each ValuePool only supplies newInstance; pop, reserve and createArray come from ValuePool
      // itself.
      this.vec2Pool = new ValuePool<Vec2>(containers, slots) {
         @Override
         public Vec2 newInstance() {
            return new Vec2();
         }
      };
      this.vec3Pool = new ValuePool<Vec3>(containers, slots) {
         @Override
         public Vec3 newInstance() {
            return new Vec3();
         }
      };
      this.mat22Pool = new ValuePool<Mat22>(containers, slots) {
         @Override
         public Mat22 newInstance() {
            return new Mat22();
         }
      };
      this.boundingBoxPool = new ValuePool<BoundingBox>(containers, slots) {
         @Override
         public BoundingBox newInstance() {
            return new BoundingBox();
         }
      };
      this.rotPool = new ValuePool<Rot>(containers, slots) {
         @Override
         public Rot newInstance() {
            return new Rot();
         }
      };
      this.mat33Pool = new ValuePool<Mat33>(containers, slots) {
         @Override
         public Mat33 newInstance() {
            return new Mat33();
         }
      };
      this.objectStack = new ObjectStack();
      // Created last, after every pool and cache field is assigned, so the world reference passed
      // in is fully set up.
      this.collision = new Collision(this);
      this.timeOfImpact = new TimeOfImpact(this);
   }

   /**
    * Static accessor used inside the anonymous pool classes; it returns the self field, which
    * always refers to the same world.
    */
   public static PhysicsWorld selfOf(WorldImpl o) {
      return o.self;
   }

   /**
    * Calling getIntArray(4) twice returns the same int[4], so the second caller sees whatever the
    * first left in it. Length 0 caches an empty array, and a negative length throws
    * NegativeArraySizeException when the array is allocated.
    */
   @Override
   public final int[] getIntArray(int length) {
      if (!this.intArrayCache.containsKey(length)) {
         this.intArrayCache.put(length, new int[length]);
      }

      return this.intArrayCache.get(length);
   }

   @Override
   public final Vec2 popVec2() {
      return this.vec2Pool.pop();
   }

   @Override
   public final Vec3 popVec3() {
      return this.vec3Pool.pop();
   }

   @Override
   public final Mat22 popMat22() {
      return this.mat22Pool.pop();
   }

   @Override
   public final float[] getFloatArray(int length) {
      if (!this.floatArrayCache.containsKey(length)) {
         this.floatArrayCache.put(length, new float[length]);
      }

      return this.floatArrayCache.get(length);
   }

   @Override
   public final TimeOfImpact getTimeOfImpact() {
      return this.timeOfImpact;
   }

   @Override
   public final Collision getCollision() {
      return this.collision;
   }

   /**
    * Unlike getVec2Array, this fills each slot with its own Vec2 on first creation; later calls
    * with that length reuse both the array and those Vec2 objects.
    */
   @Override
   public final Vec2[] getCachedVec2Array(int length) {
      if (!this.vec2ArrayCache.containsKey(length)) {
         Vec2[] array = new Vec2[length];

         for(int i = 0; i < length; ++i) {
            array[i] = new Vec2();
         }

         this.vec2ArrayCache.put(length, array);
      }

      return this.vec2ArrayCache.get(length);
   }

   /**
    * These four array getters go to the pools' createArray and do not use the length-keyed caches.
    */
   @Override
   public final BoundingBox[] getBoundingBoxArray(int length) {
      return this.boundingBoxPool.createArray(length);
   }

   @Override
   public final Vec3[] getVec3Array(int length) {
      return this.vec3Pool.createArray(length);
   }

   @Override
   public final Mat22[] getMat22Array(int length) {
      return this.mat22Pool.createArray(length);
   }

   @Override
   public final Vec2[] getVec2Array(int length) {
      return this.vec2Pool.createArray(length);
   }

   /**
    * The reserve methods cover all six value pools and pass the size straight through to
    * ValuePool.reserve.
    */
   @Override
   public final void reserveVec3(int size) {
      this.vec3Pool.reserve(size);
   }

   @Override
   public final void reserveVec2(int size) {
      this.vec2Pool.reserve(size);
   }

   @Override
   public final void reserveMat33(int size) {
      this.mat33Pool.reserve(size);
   }

   @Override
   public final void reserveRot(int size) {
      this.rotPool.reserve(size);
   }

   @Override
   public final void reserveBoundingBox(int size) {
      this.boundingBoxPool.reserve(size);
   }

   @Override
   public final void reserveMat22(int size) {
      this.mat22Pool.reserve(size);
   }

   @Override
   public final BoundingBox popBoundingBox() {
      return this.boundingBoxPool.pop();
   }

   @Override
   public final Mat33 popMat33() {
      return this.mat33Pool.pop();
   }

   @Override
   public final Rot popRot() {
      return this.rotPool.pop();
   }

   @Override
   public final ObjectStack getObjectStack() {
      return this.objectStack;
   }

   /**
    * Returns the shared pool instance, not a copy, so every caller takes from and returns contacts
    * to the same pool.
    */
   @Override
   public final PhysicsPool<Contact> getPolygonContactPool() {
      return this.polygonContactPool;
   }

   @Override
   public final PhysicsPool<Contact> getCircleContactPool() {
      return this.circleContactPool;
   }

   @Override
   public final PhysicsPool<Contact> getEdgeContactPool() {
      return this.edgeContactPool;
   }

   @Override
   public PhysicsPool<Contact> getChainContactPool() {
      return this.chainContactPool;
   }

   @Override
   public PhysicsPool<Contact> getLoopContactPool() {
      return this.loopContactPool;
   }

   @Override
   public PhysicsPool<Contact> getContactPointPool() {
      return this.contactPointPool;
   }

   @Override
   public PhysicsPool<Contact> getPolygonAndCircleContactPool() {
      return this.polygonAndCircleContactPool;
   }
}
