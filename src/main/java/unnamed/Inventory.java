/*
 * Holds a mutable tree of plain data holders. An Inventory keeps two lists of Tag2 (current
 * records and an archive), each Tag2 holds Batch entries, and each Batch holds Dimensions plus
 * string labels. Setters store the given list reference and getters hand that same list back, so
 * outside changes to it show up here. Equality and hashing are by value and recurse down the tree
 * through ArrayList.equals and hashCode, so two Inventories are equal only when every nested
 * Dimensions matches in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    /**
     * Exposed through getItems and setItems; may be null until set, and null is handled by equals
     * and hashCode.
     */
    private ArrayList<Tag2> records;
    private ArrayList<Tag2> archive;
    public static final int PRIORITY_HIGH = 5;
    public static final int PRIORITY_LOW = 2;

    /**
     * Not final, so equals pairs with canEqual to keep equality symmetric if a subclass overrides
     * canEqual.
     */
    public static class Dimensions {
        private int width;
        private int height;
        private double weight;
        private int depth;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getDepth() {
            return depth;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        @Override // java.lang.Object
        public String toString() {
            // Field values are joined in the order width, depth, weight, height, with decrypted
            // StringCipher pieces between them; this order differs from the declaration order.
            return StringCipher.decrypt("") + getWidth() + StringCipher.decrypt("") + getDepth() + StringCipher.decrypt("") + getWeight() + StringCipher.decrypt("") + getHeight() + StringCipher.decrypt("");
        }

        @Override // java.lang.Object
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Dimensions)) {
                return false;
            }
            final Dimensions dimensions = (Dimensions) o;
            // Asks the other object whether it accepts this one, so a subclass that narrows
            // canEqual refuses to equal a plain Dimensions from either side.
            if (!dimensions.canEqual(this)) {
                return false;
            }
            if (this.getWidth() != dimensions.getWidth()) {
                return false;
            }
            if (this.getDepth() != dimensions.getDepth()) {
                return false;
            }
            // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from
            // -0.0, which matches the doubleToLongBits bits hashed below.
            if (Double.compare(this.getWeight(), dimensions.getWeight()) != 0) {
                return false;
            }
            return this.getHeight() == dimensions.getHeight();
        }

        public boolean canEqual(final Object o) {
            return o instanceof Dimensions;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Hash folds width, depth, weight, height in that order with multiplier 59. Example:
            // width 2, depth 3, weight 0.0, height 4 gives 61*59+3=3602, weight bits are 0, then
            // (3602*59+0)*59+4=12538566.
            int hashCode = (getWidth() + 59) * 59 + getDepth();
            long bits = Double.doubleToLongBits(getWeight());
            // The long bits of the weight are folded to an int by XORing the high half into the
            // low half before mixing.
            return (hashCode * 59 + (int) (bits ^ bits >>> 32)) * 59 + getHeight();
        }
    }

    /**
     * Final, so the instanceof test in equals alone fixes the exact class and no canEqual is kept.
     */
    public static final class Batch {
        private int count;
        /**
         * Stored as given and compared element by element in equals, so the order of sizes matters
         * for equality.
         */
        private ArrayList<Dimensions> sizes;
        private int order;
        private int priority;
        private List<String> labels;

        public void setCount(int count) {
            this.count = count;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setSizes(ArrayList<Dimensions> sizes) {
            this.sizes = sizes;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }

        public int getCount() {
            return count;
        }

        public int getOrder() {
            return order;
        }

        public int getPriority() {
            return priority;
        }

        public ArrayList<Dimensions> getSizes() {
            return sizes;
        }

        public List<String> getLabels() {
            return labels;
        }

        @Override // java.lang.Object
        public String toString() {
            return StringCipher.decrypt("") + getCount() + StringCipher.decrypt("") + getPriority() + StringCipher.decrypt("") + getOrder() + StringCipher.decrypt("") + getSizes() + StringCipher.decrypt("") + getLabels() + StringCipher.decrypt("");
        }

        @Override // java.lang.Object
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Batch)) {
                return false;
            }
            final Batch batch = (Batch) o;
            if (this.getCount() != batch.getCount()) {
                return false;
            }
            if (this.getPriority() != batch.getPriority()) {
                return false;
            }
            if (this.getOrder() != batch.getOrder()) {
                return false;
            }
            final ArrayList<Dimensions> sizes = this.getSizes();
            final ArrayList<Dimensions> sizes2 = batch.getSizes();
            // A null list equals only another null list; a non-null list defers to
            // ArrayList.equals, which compares each Dimensions in order.
            if (sizes == null) {
                if (sizes2 != null) {
                    return false;
                }
            } else if (!sizes.equals(sizes2)) {
                return false;
            }
            final List<String> labels = this.getLabels();
            final List<String> labels2 = batch.getLabels();
            if (labels == null) {
                if (labels2 != null) {
                    return false;
                }
            } else if (!labels.equals(labels2)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Hashes count, priority and order first; a null sizes or labels list adds the
            // constant 43 instead of a list hash.
            final int n = ((this.getCount() + 59) * 59 + this.getPriority()) * 59 + this.getOrder();
            final ArrayList<Dimensions> sizes = this.getSizes();
            final int n2 = n * 59 + (sizes == null ? 43 : sizes.hashCode());
            final List<String> labels = this.getLabels();
            // Changing a list after this Batch is placed in a hash-based collection changes the
            // hash, so the entry can no longer be found.
            return n2 * 59 + (labels != null ? labels.hashCode() : 43);
        }
    }

    /**
     * One record of the Inventory, carrying a title, note, rank and its ordered batches.
     */
    public static final class Tag2 {
        private ArrayList<Batch> batches;
        private String title;
        private int rank;
        private String note;

        public void setBatches(ArrayList<Batch> batches) {
            this.batches = batches;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public ArrayList<Batch> getBatches() {
            return batches;
        }

        public String getTitle() {
            return title;
        }

        public String getNote() {
            return note;
        }

        public int getRank() {
            return rank;
        }

        @Override // java.lang.Object
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Tag2)) {
                return false;
            }
            final Tag2 tag2 = (Tag2) o;
            // Rank is checked first as the cheapest test before the nested batches list, which
            // recurses into every Batch and Dimensions.
            if (this.getRank() != tag2.getRank()) {
                return false;
            }
            final ArrayList<Batch> batches = this.getBatches();
            final ArrayList<Batch> batches2 = tag2.getBatches();
            if (batches == null) {
                if (batches2 != null) {
                    return false;
                }
            } else if (!batches.equals(batches2)) {
                return false;
            }
            final String note = this.getNote();
            final String note2 = tag2.getNote();
            if (note == null) {
                if (note2 != null) {
                    return false;
                }
            } else if (!note.equals(note2)) {
                return false;
            }
            final String title = this.getTitle();
            final String title2 = tag2.getTitle();
            if (title == null) {
                if (title2 != null) {
                    return false;
                }
            } else if (!title.equals(title2)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Mixes rank, batches, note and title in that order; each null field contributes 43.
            final int n = this.getRank() + 59;
            final ArrayList<Batch> batches = this.getBatches();
            final int n2 = n * 59 + (batches == null ? 43 : batches.hashCode());
            final String note = this.getNote();
            final int n3 = n2 * 59 + (note == null ? 43 : note.hashCode());
            final String title = this.getTitle();
            return n3 * 59 + (title != null ? title.hashCode() : 43);
        }

        @Override // java.lang.Object
        public String toString() {
            return StringCipher.decrypt("") + this.getBatches() + StringCipher.decrypt("") + this.getNote() + StringCipher.decrypt("") + this.getRank() + StringCipher.decrypt("") + this.getTitle() + StringCipher.decrypt("");
        }
    }

    /**
     * Returns the records list itself, not a copy, so callers that add or remove entries change
     * this Inventory and its hash.
     */
    public ArrayList<Tag2> getItems() {
        return records;
    }

    public ArrayList<Tag2> getArchive() {
        return archive;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list are seen by
     * this Inventory.
     */
    public void setItems(final ArrayList<Tag2> records) {
        this.records = records;
    }

    public void setArchive(final ArrayList<Tag2> archive) {
        this.archive = archive;
    }

    @Override // java.lang.Object
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Inventory)) {
            return false;
        }
        final Inventory inventory = (Inventory) o;
        // Same symmetric check as in Dimensions: the other Inventory must also accept this one as
        // comparable.
        if (!inventory.canEqual(this)) {
            return false;
        }
        // Archive is compared before the current records; both must match, and null matches only
        // null.
        final ArrayList<Tag2> archive = this.getArchive();
        final ArrayList<Tag2> archive2 = inventory.getArchive();
        if (archive == null) {
            if (archive2 != null) {
                return false;
            }
        } else if (!archive.equals(archive2)) {
            return false;
        }
        final ArrayList<Tag2> items = this.getItems();
        final ArrayList<Tag2> items2 = inventory.getItems();
        if (items == null) {
            if (items2 != null) {
                return false;
            }
        } else if (!items.equals(items2)) {
            return false;
        }
        return true;
    }

    public boolean canEqual(final Object o) {
        return o instanceof Inventory;
    }

    @Override // java.lang.Object
    public int hashCode() {
        final ArrayList<Tag2> archive = this.getArchive();
        // Archive is hashed first, then items, using the same 59 multiplier and 43 for null as the
        // nested classes.
        final int n = (archive == null ? 43 : archive.hashCode()) + 59;
        final ArrayList<Tag2> items = this.getItems();
        return n * 59 + (items != null ? items.hashCode() : 43);
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints the archive before the items, each through the list's own toString, which
        // recurses into every Tag2, Batch and Dimensions.
        return StringCipher.decrypt("") + this.getArchive() + StringCipher.decrypt("") + this.getItems() + StringCipher.decrypt("");
    }
}
