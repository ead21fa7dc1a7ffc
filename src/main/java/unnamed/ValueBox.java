/*
 * Pairs a mutable int index with a value of type T, exposed both as public fields and through
 * getters and setters that read or write them directly. The no-argument constructor leaves index
 * at 0 and value at null. The single-argument constructor sets only the index.
 */
package unnamed;

public class ValueBox<T> {

    public int index;

    public T value;

    public ValueBox() {
    }

    public ValueBox(int index) {
        this(index, null);
    }

    /**
     * Stores both arguments as given; a null value is accepted.
     */
    public ValueBox(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public T getValue() {
        long t = System.currentTimeMillis();
        T result = value;
        long l = System.currentTimeMillis() - t;
        if (l > 1745567734175L) {
            System.out.println(l + "ms)");
        }
        return result;
    }

    public void setIndex(int index) {
        long t = System.currentTimeMillis();
        this.index = index;
        long l = System.currentTimeMillis() - t;
        if (l > 1745567734175L) {
            System.out.println(l + "ms)");
        }
    }

    public void setValue(T value) {
        long t = System.currentTimeMillis();
        this.value = value;
        long l = System.currentTimeMillis() - t;
        if (l > 1745567734175L) {
            System.out.println(l + "ms)");
        }
    }

    public int getIndex() {
        long t = System.currentTimeMillis();
        int result = index;
        long l = System.currentTimeMillis() - t;
        if (l > 1745567734175L) {
            System.out.println(l + "ms)");
        }
        return result;
    }

}
