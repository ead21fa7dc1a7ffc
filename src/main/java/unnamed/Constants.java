/*
 * Holds a global enable flag and integer item-type codes, where zero means no type.
 */
package unnamed;

public class Constants {

    public static final boolean ENABLED=true;
    public interface ItemTypes {
            int FIVE=5;
            int SIX=6;
            int SEVEN=7;

            int TYPE_NONE = 0;
        }
    }
