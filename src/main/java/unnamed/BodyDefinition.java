/*
 * Mutable set of parameters for creating a JBox2D body, each exposed both as a public field and
 * through a getter and setter. The constructor gives every instance its own zeroed position and
 * velocity vectors. It defaults to a static, awake, active body that may sleep, with gravity scale
 * 1 and no damping, bullet flag or rotation lock. Setters and getters store and return Vec2
 * references directly, so a vector passed in or read out stays shared with the definition.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

public class BodyDefinition {

  public BodyType type;

  public Vec2 position;

  public float angle;

  public Vec2 linearVelocity;

  public float angularVelocity;

  public float linearDamping;

  public float angularDamping;

  public boolean allowSleep;

  public boolean awake;

  public boolean fixedRotation;

  public boolean bullet;

  public boolean active;

  public Object userData;

  public float gravityScale;

  public BodyDefinition() {
    userData = null;
    // Fresh vectors per instance keep two definitions from sharing state until a setter installs
    // an outside reference.
    position = new Vec2();
    angle = 0.0f;
    linearVelocity = new Vec2();
    angularVelocity = 0.0f;
    linearDamping = 0.0f;
    angularDamping = 0.0f;
    allowSleep = true;
    awake = true;
    fixedRotation = false;
    bullet = false;
    // Static by default, so a caller wanting a moving body must call setType.
    type = BodyType.STATIC;
    active = true;
    gravityScale = 1.0f;
  }

    public void setAwake(boolean awake) {
        this.awake = awake;
    }

    public float getAngle() {
        return angle;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /**
     * Keeps the caller's Vec2 itself, not a copy; later changes to that vector alter this
     * definition.
     */
    public void setPosition(Vec2 position) {
        this.position = position;
    }

    /**
     * Returns the live vector, so writing to it changes the stored velocity.
     */
    public Vec2 getLinearVelocity() {
        return linearVelocity;
    }

    /**
     * Same sharing as setPosition: the given vector becomes the stored one.
     */
    public void setLinearVelocity(Vec2 linearVelocity) {
        this.linearVelocity = linearVelocity;
    }

    public void setLinearDamping(float linearDamping) {
        this.linearDamping = linearDamping;
    }

    public float getGravityScale() {
        return gravityScale;
    }

    public BodyType getType() {
        return type;
    }

    public boolean isBullet() {
        return bullet;
    }

    public void setAllowSleep(boolean allowSleep) {
        this.allowSleep = allowSleep;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAwake() {
        return awake;
    }

    public float getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularDamping(float angularDamping) {
        this.angularDamping = angularDamping;
    }

    public void setBullet(boolean bullet) {
        this.bullet = bullet;
    }

    public Object getUserData() {
        return userData;
    }

    public void setFixedRotation(boolean fixedRotation) {
        this.fixedRotation = fixedRotation;
    }

    /**
     * Like the velocity getter, this hands out the stored vector, not a copy.
     */
    public Vec2 getPosition() {
        return position;
    }

    public void setType(BodyType type) {
        this.type = type;
    }

    public float getAngularDamping() {
        return angularDamping;
    }

    public void setGravityScale(float gravityScale) {
        this.gravityScale = gravityScale;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isFixedRotation() {
        return fixedRotation;
    }

    public float getLinearDamping() {
        return linearDamping;
    }

    public void setAngularVelocity(float angularVelocity) {
        this.angularVelocity = angularVelocity;
    }

    public boolean isAllowSleep() {
        return allowSleep;
    }
}
