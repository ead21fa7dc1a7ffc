/*
 * Holds a slot's position, title and id in public mutable fields, with a toString showing title
 * and id.
 */
package unnamed;

public class SlotEntry {
    public int position;
    public String title;
    public String id;

    /**
     * Arguments come in id, title, position order, unlike the field order.
     */
    public SlotEntry(String positionId, String positionTitle, int position) {
        this.position = position;
        this.title = positionTitle;
        this.id = positionId;
    }

    /**
     * Position is left out of the text.
     */
    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        String s = StringCipher.decrypt("") + title + "'"
                + StringCipher.decrypt("") + id + "'}";
        long endTime = System.currentTimeMillis();

        if (endTime - startTime > 1745567732332L) {
            System.out.println((endTime - startTime) + "");
        }
        return s;
    }
}
