/*
 * Bundles sixteen values of mixed kinds (ad-related objects, an Android Context, strings, ints and
 * booleans) into one mutable object, and treats two bundles as equal when all sixteen values
 * match. An instance starts with every field at its default (null, 0 or false) and is filled
 * through independent setters, so no call order is required. copy() makes a shallow duplicate that
 * shares every referenced object, including the nested StateHolder. equals, hashCode and toString
 * all read through the getters, and StateHolder repeats the same pattern for a token, a version, a
 * size and a thread-safe counter.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

public class ConfigSnapshot {
    /**
     * Every field declared here is duplicated by copy(), compared in equals, mixed into hashCode
     * and printed by toString. A field added later has to be added to all four, or copies will
     * drop it and equal objects may hash differently.
     */
    private AdLoadManager settings;
    private int offset;
    private String code;
    private String title;
    /**
     * Only this field carries the nullable annotation, but equals and hashCode treat a null in any
     * reference field the same way: two nulls match, and a null hashes as 43.
     */
    @Nullable
    private AdTask tracker;
    /**
     * Held as a plain strong reference. A copy shares the same Context object rather than getting
     * a new one, so the Context stays reachable for as long as any copy lives.
     */
    private Context context;
    private AdContainer source;
    private String summary;
    private int index;
    private String note;
    private boolean active;
    private String label;
    private int capacity;
    private boolean enabled;
    private int total;
    /**
     * Shared, not duplicated, by copy(). A change made through one snapshot's StateHolder, such as
     * incrementCount, is seen by every copy that came from it, and it also changes equals and
     * hashCode for all of them.
     */
    private StateHolder state;

    /**
     * Builds a new instance and assigns each field by plain assignment. Primitives (offset, index,
     * active, capacity, enabled, total) become independent, so setIndex(5) on the copy leaves the
     * source's index unchanged. The seven strings and the four other object fields point at the
     * same objects as the source. A copy made and not yet changed compares equal to its source, as
     * long as each referenced type's equals returns true for the same object.
     */
    public ConfigSnapshot copy() {
        long startTime = System.currentTimeMillis();
        ConfigSnapshot _result = new ConfigSnapshot();
        _result.settings = this.settings;
        _result.offset = this.offset;
        _result.code = this.code;
        _result.title = this.title;
        _result.tracker = this.tracker;
        _result.context = this.context;
        _result.source = this.source;
        _result.summary = this.summary;
        _result.index = this.index;
        _result.note = this.note;
        _result.active = this.active;
        _result.label = this.label;
        _result.capacity = this.capacity;
        _result.enabled = this.enabled;
        _result.total = this.total;
        // The nested holder is passed by reference like the other object fields, so copy and
        // source keep sharing its count, size, version and token.
        _result.state = this.state;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    /**
     * Returns true only when the other object is a ConfigSnapshot, accepts this one through
     * canEqual, and matches on all sixteen fields. The six primitive fields are compared first, so
     * a mismatch among them returns before any referenced object's equals runs. Each reference
     * field then counts as matching when both sides are null or when this side's equals accepts
     * the other side's value.
     */
    @Override
    public boolean equals(final Object o) {
        long startTime = System.currentTimeMillis();
        // An identity match returns at once, so no field is read.
        if (o == this) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false without throwing.
        if (!(o instanceof ConfigSnapshot)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        final ConfigSnapshot other = (ConfigSnapshot) o;
        // The check is made on the other object, not on this one. A subclass that overrides
        // canEqual to accept only its own type therefore refuses to equal a plain ConfigSnapshot
        // from either side, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        // Ints and booleans are compared with !=, so there is no null case for these six fields.
        if (this.getOffset() != other.getOffset()) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        if (this.getIndex() != other.getIndex()) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        if (this.isActive() != other.isActive()) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        if (this.getCapacity() != other.getCapacity()) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        if (this.isEnabled() != other.isEnabled()) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        if (this.getTotal() != other.getTotal()) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        // From here on each reference field follows the same shape: when this side is null, the
        // other must also be null; otherwise this side's equals decides. The result therefore
        // depends on the equals of AdLoadManager, AdTask, Context, AdContainer and StateHolder as
        // well as on String.
        final Object this$settings = this.getSettings();
        final Object other$settings = other.getSettings();
        if (this$settings == null) {
            if (other$settings != null) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
        } else if (!this$settings.equals(other$settings)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null) {
            if (other$code != null) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
        } else if (!this$code.equals(other$code)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null) {
            if (other$title != null) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
        } else if (!this$title.equals(other$title)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        final Object this$tracker = this.getTracker();
        final Object other$tracker = other.getTracker();
        if (this$tracker == null) {
            if (other$tracker != null) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
        } else if (!this$tracker.equals(other$tracker)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        final Object this$context = this.getContext();
        final Object other$context = other.getContext();
        if (this$context == null) {
            if (other$context != null) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
        } else if (!this$context.equals(other$context)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        final Object this$source = this.getSource();
        final Object other$source = other.getSource();
        if (this$source == null) {
            if (other$source != null) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
        } else if (!this$source.equals(other$source)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        final Object this$summary = this.getSummary();
        final Object other$summary = other.getSummary();
        if (this$summary == null) {
            if (other$summary != null) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
        } else if (!this$summary.equals(other$summary)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        final Object this$note = this.getNote();
        final Object other$note = other.getNote();
        if (this$note == null) {
            if (other$note != null) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
        } else if (!this$note.equals(other$note)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        final Object this$label = this.getLabel();
        final Object other$label = other.getLabel();
        if (this$label == null) {
            if (other$label != null) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
        } else if (!this$label.equals(other$label)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        // StateHolder.equals compares its count as well, so two snapshots holding different
        // holders with the same size, version and token still differ once the counters drift
        // apart.
        final Object this$state = this.getState();
        final Object other$state = other.getState();
        if (this$state == null) {
            if (other$state != null) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
        } else if (!this$state.equals(other$state)) {
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return false;
        }
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        // Reached only when every one of the sixteen comparisons matched.
        return true;
    }

    /**
     * Accepts any ConfigSnapshot, including subclasses. equals calls it on the other object, which
     * lets a subclass narrow equality by overriding it.
     */
    public boolean canEqual(final Object other) {
        long startTime = System.currentTimeMillis();
        boolean _result = other instanceof ConfigSnapshot;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    /**
     * Folds the same sixteen fields that equals compares, in the same order, into one int using
     * the multiplier 59. Objects that equals reports as equal therefore get the same hash.
     * Changing any field after the object has been stored in a hash-based collection changes its
     * hash, and lookups by that key stop finding it.
     */
    @Override
    public int hashCode() {
        long startTime = System.currentTimeMillis();
        final int PRIME = 59;
        int result = 1;
        // Each step multiplies the running value by 59 and adds the next field. With offset 2 and
        // index 3, the value goes 1 → 1*59+2 = 61 → 61*59+3 = 3602. Int overflow wraps around
        // silently as the fields pile up.
        result = result * PRIME + this.getOffset();
        result = result * PRIME + this.getIndex();
        // A boolean adds 79 when true and 97 when false, so each state still changes the hash
        // instead of adding 0 or 1.
        result = result * PRIME + (this.isActive() ? 79 : 97);
        result = result * PRIME + this.getCapacity();
        result = result * PRIME + (this.isEnabled() ? 79 : 97);
        result = result * PRIME + this.getTotal();
        final Object $settings = this.getSettings();
        // A null reference field adds the fixed value 43. Otherwise the referenced object's own
        // hashCode is added, so this result is only as stable as theirs.
        result = result * PRIME + (($settings == null) ? 43 : $settings.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + (($code == null) ? 43 : $code.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + (($title == null) ? 43 : $title.hashCode());
        final Object $tracker = this.getTracker();
        result = result * PRIME + (($tracker == null) ? 43 : $tracker.hashCode());
        final Object $context = this.getContext();
        result = result * PRIME + (($context == null) ? 43 : $context.hashCode());
        final Object $source = this.getSource();
        result = result * PRIME + (($source == null) ? 43 : $source.hashCode());
        final Object $summary = this.getSummary();
        result = result * PRIME + (($summary == null) ? 43 : $summary.hashCode());
        final Object $note = this.getNote();
        result = result * PRIME + (($note == null) ? 43 : $note.hashCode());
        final Object $label = this.getLabel();
        result = result * PRIME + (($label == null) ? 43 : $label.hashCode());
        final Object $state = this.getState();
        result = result * PRIME + (($state == null) ? 43 : $state.hashCode());
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return result;
    }

    /**
     * Joins fixed text pieces from StringCipher.decrypt with all sixteen field values, in the
     * order the fields are declared. String concatenation prints null fields as "null", and it
     * prints the nested holder through StateHolder.toString.
     */
    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        String _result = StringCipher.decrypt("") + this.getSettings() + StringCipher.decrypt("") + this.getOffset() + StringCipher.decrypt("") + this.getCode() + StringCipher.decrypt("") + this.getTitle() + StringCipher.decrypt("") + this.getTracker() + StringCipher.decrypt("") + this.getContext() + StringCipher.decrypt("") + this.getSource() + StringCipher.decrypt("") + this.getSummary() + StringCipher.decrypt("") + this.getIndex() + StringCipher.decrypt("") + this.getNote() + StringCipher.decrypt("") + this.isActive() + StringCipher.decrypt("") + this.getLabel() + StringCipher.decrypt("") + this.getCapacity() + StringCipher.decrypt("") + this.isEnabled() + StringCipher.decrypt("") + this.getTotal() + StringCipher.decrypt("") + this.getState() + StringCipher.decrypt("");
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    /**
     * Returns the stored reference itself. Callers that change the returned object change it for
     * this snapshot and for every copy of it.
     */
    public AdLoadManager getSettings() {
        long startTime = System.currentTimeMillis();
        AdLoadManager _result = this.settings;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public int getOffset() {
        long startTime = System.currentTimeMillis();
        int _result = this.offset;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public int getIndex() {
        long startTime = System.currentTimeMillis();
        int _result = this.index;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    /**
     * Stores the value as given. No range is checked, so negative or very large values are
     * accepted and go straight into equals and hashCode.
     */
    public void setIndex(final int index) {
        long startTime = System.currentTimeMillis();
        this.index = index;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public boolean isActive() {
        long startTime = System.currentTimeMillis();
        boolean _result = this.active;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public void setActive(final boolean active) {
        long startTime = System.currentTimeMillis();
        this.active = active;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public int getCapacity() {
        long startTime = System.currentTimeMillis();
        int _result = this.capacity;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public void setCapacity(final int capacity) {
        long startTime = System.currentTimeMillis();
        this.capacity = capacity;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        boolean _result = this.enabled;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public void setEnabled(final boolean enabled) {
        long startTime = System.currentTimeMillis();
        this.enabled = enabled;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public int getTotal() {
        long startTime = System.currentTimeMillis();
        int _result = this.total;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public void setTotal(final int total) {
        long startTime = System.currentTimeMillis();
        this.total = total;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    /**
     * Returns the shared holder, which can be null if setState was never called. Callers must
     * check for null before using it, for example before calling incrementCount.
     */
    public StateHolder getState() {
        long startTime = System.currentTimeMillis();
        StateHolder _result = this.state;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    /**
     * Replaces only this snapshot's reference. Copies made earlier keep the old object.
     */
    public void setSettings(final AdLoadManager settings) {
        long startTime = System.currentTimeMillis();
        this.settings = settings;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public void setOffset(final int offset) {
        long startTime = System.currentTimeMillis();
        this.offset = offset;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public String getCode() {
        long startTime = System.currentTimeMillis();
        String _result = this.code;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public void setCode(final String code) {
        long startTime = System.currentTimeMillis();
        this.code = code;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String _result = this.title;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public void setTitle(final String title) {
        long startTime = System.currentTimeMillis();
        this.title = title;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    /**
     * Can be null, because the field starts as null and the setter accepts null.
     */
    @Nullable
    public AdTask getTracker() {
        long startTime = System.currentTimeMillis();
        AdTask _result = this.tracker;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    /**
     * Passing null clears the tracker. Two snapshots that both hold null compare equal on this
     * field.
     */
    public void setTracker(@Nullable final AdTask tracker) {
        long startTime = System.currentTimeMillis();
        this.tracker = tracker;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    /**
     * Returns the same Context reference that setContext stored, with no wrapping.
     */
    public Context getContext() {
        long startTime = System.currentTimeMillis();
        Context _result = this.context;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    /**
     * Keeps whatever Context is passed. Nothing here switches to the application context, so the
     * lifetime of the passed object decides how long it stays reachable.
     */
    public void setContext(final Context context) {
        long startTime = System.currentTimeMillis();
        this.context = context;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public AdContainer getSource() {
        long startTime = System.currentTimeMillis();
        AdContainer _result = this.source;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public void setSource(final AdContainer source) {
        long startTime = System.currentTimeMillis();
        this.source = source;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public String getSummary() {
        long startTime = System.currentTimeMillis();
        String _result = this.summary;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public void setSummary(final String summary) {
        long startTime = System.currentTimeMillis();
        this.summary = summary;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public String getNote() {
        long startTime = System.currentTimeMillis();
        String _result = this.note;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public void setNote(final String note) {
        long startTime = System.currentTimeMillis();
        this.note = note;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public String getLabel() {
        long startTime = System.currentTimeMillis();
        String _result = this.label;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return _result;
    }

    public void setLabel(final String label) {
        long startTime = System.currentTimeMillis();
        this.label = label;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    /**
     * Swaps the holder for this snapshot only. Copies made earlier go on sharing the previous
     * holder and its counter.
     */
    public void setState(final StateHolder state) {
        long startTime = System.currentTimeMillis();
        this.state = state;
        if (System.currentTimeMillis() - startTime > 1745567732255L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    /**
     * Holds a token, a version, a size and a counter. equals, hashCode and toString all cover
     * these four values. The counter can only rise through incrementCount, while the other three
     * have public setters.
     */
    public static class StateHolder {
        /**
         * Compared last in equals and added last in hashCode. When it is null it hashes as 43, and
         * two nulls count as equal.
         */
        private AdSlot2 token;
        /**
         * Stored as a 64-bit value. hashCode folds its high and low halves into one int instead of
         * dropping the high half.
         */
        private long version;
        private int size;

        /**
         * Compares count, then size, then version, then token. The type test and the canEqual call
         * on the other object work as in the outer class, so null or a foreign type returns false.
         */
        @Override
        public boolean equals(final Object o) {
            long startTime = System.currentTimeMillis();
            if (o == this) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return true;
            }
            if (!(o instanceof StateHolder)) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
            final StateHolder other = (StateHolder) o;
            // Lets a subclass that narrows canEqual refuse equality from either side.
            if (!other.canEqual(this)) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
            // The counter is read without taking the lock, through the volatile field. While
            // another thread calls incrementCount, the result reflects whichever value was visible
            // at that moment.
            if (this.getCount() != other.getCount()) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
            if (this.getSize() != other.getSize()) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
            if (this.getVersion() != other.getVersion()) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
            // Token equality falls to AdSlot2's own equals unless both sides are null.
            final Object this$token = this.getToken();
            final Object other$token = other.getToken();
            if (this$token == null) {
                if (other$token != null) {
                    if (System.currentTimeMillis() - startTime > 1745567732255L) {
                        System.out.println(System.currentTimeMillis() - startTime + "");
                    }
                    return false;
                }
            } else if (!this$token.equals(other$token)) {
                if (System.currentTimeMillis() - startTime > 1745567732255L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return false;
            }
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return true;
        }

        /**
         * Accepts any StateHolder or subclass. equals calls it on the other object.
         */
        public boolean canEqual(final Object other) {
            long startTime = System.currentTimeMillis();
            boolean _result = other instanceof StateHolder;
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return _result;
        }

        /**
         * Uses the same fold as the outer class, over count, size, version and token. For a fresh
         * holder the value goes 1 → 59 → 3481 → 205379, and then the null token gives 205379*59+43
         * = 12117404. Because count feeds in, each incrementCount changes the hash.
         */
        @Override
        public int hashCode() {
            long startTime = System.currentTimeMillis();
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getCount();
            result = result * PRIME + this.getSize();
            final long $version = this.getVersion();
            // The shift binds tighter than the XOR, so the high 32 bits are XORed into the low 32
            // bits, and the cast keeps the low 32 bits. For a version of 2^32+5 the high half is
            // 1, 1 XOR 5 gives 4, and the step adds 4.
            result = result * PRIME + (int) ($version >>> 32 ^ $version);
            final Object $token = this.getToken();
            // A null token adds the fixed value 43; otherwise AdSlot2's hashCode is added.
            result = result * PRIME + (($token == null) ? 43 : $token.hashCode());
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return result;
        }

        /**
         * Marked volatile so that getCount, equals, hashCode and toString see the latest written
         * value without locking. Increments go through the synchronized incrementCount.
         */
        private volatile int count = 0;

        /**
         * Private, so code outside StateHolder cannot reset the counter. It writes without the
         * lock and relies on the volatile field for visibility.
         */
        private void setCount(int count) {
            long startTime = System.currentTimeMillis();
            this.count = count;
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
        }

        public void setSize(final int size) {
            long startTime = System.currentTimeMillis();
            this.size = size;
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
        }

        /**
         * Reads the volatile counter without locking, so the value may already be out of date by
         * the time the caller uses it.
         */
        public int getCount() {
            long startTime = System.currentTimeMillis();
            int _result = this.count;
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return _result;
        }

        /**
         * Accepts any long, including negative values, with no ordering check against the current
         * version.
         */
        public void setVersion(final long version) {
            long startTime = System.currentTimeMillis();
            this.version = version;
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
        }

        public AdSlot2 getToken() {
            long startTime = System.currentTimeMillis();
            AdSlot2 _result = this.token;
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return _result;
        }

        /**
         * Replaces the token reference. Since the holder is shared across snapshot copies, every
         * copy sees the new token.
         */
        public void setToken(final AdSlot2 token) {
            long startTime = System.currentTimeMillis();
            this.token = token;
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
        }

        /**
         * Holds this holder's lock, so increments from many threads are not lost against each
         * other. Since the holder is shared by snapshot copies, increments through any copy add to
         * the same count. At Integer.MAX_VALUE the next increment wraps to Integer.MIN_VALUE.
         */
        public synchronized void incrementCount() {
            long startTime = System.currentTimeMillis();
            // The ++ is a read followed by a write. It is not atomic on its own even though the
            // field is volatile, which is why the method is synchronized.
            this.count++;
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
        }

        /**
         * Returns the last value set through setSize, or 0 if it was never set.
         */
        public int getSize() {
            long startTime = System.currentTimeMillis();
            int _result = this.size;
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return _result;
        }

        /**
         * Returns the stored version unchanged, 0 until setVersion is called.
         */
        public long getVersion() {
            long startTime = System.currentTimeMillis();
            long _result = this.version;
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return _result;
        }

        /**
         * Prints count, size, token and version in that order, which is not the order the fields
         * are declared. A null token is printed as "null".
         */
        @Override
        public String toString() {
            long startTime = System.currentTimeMillis();
            // The text pieces come from StringCipher.decrypt at each call and are joined with the
            // four values by string concatenation.
            String _result = StringCipher.decrypt("") + this.getCount() + StringCipher.decrypt("") + this.getSize() + StringCipher.decrypt("") + this.getToken() + StringCipher.decrypt("") + this.getVersion() + StringCipher.decrypt("");
            if (System.currentTimeMillis() - startTime > 1745567732255L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return _result;
        }
    }
}
