/*
 * Holds one record as a mutable bean with a page number, a count, a published flag, several text
 * fields, a URL and a nested PageDetails value, each read and written through its own getter and
 * setter. Every accessor brackets its single read or write with two System.currentTimeMillis calls
 * and prints the elapsed milliseconds only when they exceed a fixed threshold; the stored or
 * returned value never depends on that check. equals and hashCode of each class use the same
 * fields, and the outer class hands its content field to PageDetails.equals and
 * PageDetails.hashCode. The outer toString embeds the nested object's own text.
 */
package unnamed;

public class WechatResponse {

    /**
     * Stays 0 until setPageNumber is called, so isPageNumberZero returns true for a freshly built
     * object.
     */
    private int pageNumber;

    private String summary;

    private String author;

    private int count;

    private String description;

    private String title;

    /**
     * Unlike most fields, this one is declared apart from its getter, but equals, hashCode and
     * toString still include it like the others.
     */
    private String name;

    public void setName(String name) {
        // max holds the start time, not a maximum; the elapsed value computed after the assignment
        // only decides whether a line is printed. The assignment itself runs first and
        // unconditionally, so null or empty names are stored as given.
        final long max = System.currentTimeMillis();

        this.name = name;

        final long result = System.currentTimeMillis() - max;
        // The elapsed time is compared against a fixed constant, and the only effect of passing it
        // is one line on standard output; no exception is raised and no state changes.
        if (result > 1745567734175L)
            System.out.println(result + "");
    }

    /**
     * Declared final, so no subclass can exist; because of that its equals needs only an
     * instanceof check, with no canEqual partner like the outer class has.
     */
    public static final class PageDetails {

        private String label;

        /**
         * A primitive, so it defaults to 0; equals compares it with != and hashCode adds it
         * directly as a term.
         */
        private int level;

        private String writer;

        private String code;

        private String subtitle;

        private String titleText;

        /**
         * Compared and hashed element by element through Arrays.deepEquals and
         * Arrays.deepHashCode, so two distinct arrays with the same strings count as equal.
         */
        private String[] tags;

        private String note;

        public void setLabel(String label) {
            // Same timing wrapper as the outer class's setters, with a threshold one lower; the
            // stored label is whatever the caller passes, including null.
            final long max = System.currentTimeMillis();

            this.label = label;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
        }

        public void setLevel(int level) {
            final long max = System.currentTimeMillis();

            this.level = level;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
        }

        public void setNote(String note) {
            final long max = System.currentTimeMillis();

            this.note = note;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
        }

        public void setTitleText(String titleText) {
            final long max = System.currentTimeMillis();

            this.titleText = titleText;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
        }

        public void setTags(String[] tags) {
            final long max = System.currentTimeMillis();

            // The array reference is kept as given with no copy, so later changes the caller makes
            // to its elements show up in getTags, equals, hashCode and toString.
            this.tags = tags;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
        }

        public String getLabel() {
            final long max = System.currentTimeMillis();
            // The field is read into res before the elapsed check, so the returned value is the
            // one seen at the start of the call.
            final String res = this.label;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
            return res;
        }

        public String getCode() {
            final long max = System.currentTimeMillis();
            final String res = this.code;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
            return res;
        }

        public void setSubtitle(String subtitle) {
            final long max = System.currentTimeMillis();

            this.subtitle = subtitle;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
        }

        public String getTitleText() {
            final long max = System.currentTimeMillis();
            final String res = this.titleText;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
            return res;
        }

        public int getLevel() {
            final long max = System.currentTimeMillis();
            // Primitive read; returns 0 if setLevel was never called.
            final int res = this.level;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
            return res;
        }

        public String getWriter() {
            final long max = System.currentTimeMillis();
            final String res = this.writer;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
            return res;
        }

        public void setWriter(String writer) {
            final long max = System.currentTimeMillis();

            this.writer = writer;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
        }

        public String getSubtitle() {
            final long max = System.currentTimeMillis();
            final String res = this.subtitle;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
            return res;
        }

        public String getNote() {
            final long max = System.currentTimeMillis();
            final String res = this.note;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
            return res;
        }

        public void setCode(String code) {
            final long max = System.currentTimeMillis();

            this.code = code;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
        }

        public String[] getTags() {
            final long max = System.currentTimeMillis();
            // Hands out the stored array itself, so callers writing into it change this object's
            // state and its hash.
            final String[] res = this.tags;

            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
            return res;
        }

        @Override
        public boolean equals(final Object o) {
            // Checks run in a fixed order and return at the first mismatch: identity, type, level,
            // then six strings, then tags. Each exit runs the same timing check before returning.
            final long max = System.currentTimeMillis();

            // Identity shortcut; an object always equals itself without touching any field.
            if (o == this) {
                final long result = System.currentTimeMillis() - max;
                if (result > 1745567734174L)
                    System.out.println(result + "");
                return true;
            }
            // instanceof is false for null, so equals(null) returns false here before any cast or
            // field access.
            if (!(o instanceof PageDetails)) {
                final long result = System.currentTimeMillis() - max;
                if (result > 1745567734174L)
                    System.out.println(result + "");
                return false;
            }
            final PageDetails other = (PageDetails) o;
            // The primitive is compared first since it costs the least; for example, levels 1 and
            // 2 end the comparison here even if every string matches.
            if (this.getLevel() != other.getLevel()) {
                final long result = System.currentTimeMillis() - max;
                if (result > 1745567734174L)
                    System.out.println(result + "");
                return false;
            }
            final Object this$label = this.getLabel();
            final Object other$label = other.getLabel();
            // Null-safe comparison: two nulls count as equal, one null against a value is unequal,
            // and otherwise String.equals decides.
            if (this$label == null ? other$label != null : !this$label.equals(other$label)) {
                final long result = System.currentTimeMillis() - max;
                if (result > 1745567734174L)
                    System.out.println(result + "");
                return false;
            }
            final Object this$writer = this.getWriter();
            final Object other$writer = other.getWriter();
            if (this$writer == null ? other$writer != null : !this$writer.equals(other$writer)) {
                final long result = System.currentTimeMillis() - max;
                if (result > 1745567734174L)
                    System.out.println(result + "");
                return false;
            }
            final Object this$code = this.getCode();
            final Object other$code = other.getCode();
            if (this$code == null ? other$code != null : !this$code.equals(other$code)) {
                final long result = System.currentTimeMillis() - max;
                if (result > 1745567734174L)
                    System.out.println(result + "");
                return false;
            }
            final Object this$note = this.getNote();
            final Object other$note = other.getNote();
            if (this$note == null ? other$note != null : !this$note.equals(other$note)) {
                final long result = System.currentTimeMillis() - max;
                if (result > 1745567734174L)
                    System.out.println(result + "");
                return false;
            }
            final Object this$subtitle = this.getSubtitle();
            final Object other$subtitle = other.getSubtitle();
            if (this$subtitle == null ? other$subtitle != null : !this$subtitle.equals(other$subtitle)) {
                final long result = System.currentTimeMillis() - max;
                if (result > 1745567734174L)
                    System.out.println(result + "");
                return false;
            }
            final Object this$titleText = this.getTitleText();
            final Object other$titleText = other.getTitleText();
            if (this$titleText == null ? other$titleText != null : !this$titleText.equals(other$titleText)) {
                final long result = System.currentTimeMillis() - max;
                if (result > 1745567734174L)
                    System.out.println(result + "");
                return false;
            }
            // deepEquals treats two null arrays as equal and a null against any array, even an
            // empty one, as unequal.
            if (!java.util.Arrays.deepEquals(this.getTags(), other.getTags())) {
                final long result = System.currentTimeMillis() - max;
                if (result > 1745567734174L)
                    System.out.println(result + "");
                return false;
            }
            // Reached only when all eight field checks have passed.
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the same eight fields that equals compares, in the same order, so equal
            // objects always hash the same. Changing any field after the object is placed in a
            // hash-based collection changes its hash.
            final long max = System.currentTimeMillis();

            final int PRIME = 59;
            int result = 1;
            // Starting from 1 and multiplying by 59 at each step: level 1 gives 1*59+1 = 60, then
            // a null label adds 43 for 60*59+43 = 3583. Int arithmetic wraps silently after a few
            // more fields.
            result = result * PRIME + this.getLevel();
            final Object $label = this.getLabel();
            // A null string contributes the constant 43 instead of calling hashCode, which avoids
            // a NullPointerException.
            result = result * PRIME + ($label == null ? 43 : $label.hashCode());
            final Object $writer = this.getWriter();
            result = result * PRIME + ($writer == null ? 43 : $writer.hashCode());
            final Object $code = this.getCode();
            result = result * PRIME + ($code == null ? 43 : $code.hashCode());
            final Object $note = this.getNote();
            result = result * PRIME + ($note == null ? 43 : $note.hashCode());
            final Object $subtitle = this.getSubtitle();
            result = result * PRIME + ($subtitle == null ? 43 : $subtitle.hashCode());
            final Object $titleText = this.getTitleText();
            result = result * PRIME + ($titleText == null ? 43 : $titleText.hashCode());
            // deepHashCode returns 0 for a null array and folds each element's hash for a non-null
            // one.
            result = result * PRIME + java.util.Arrays.deepHashCode(this.getTags());

            final long result2 = System.currentTimeMillis() - max;
            if (result2 > 1745567734174L)
                System.out.println(result2 + "");
            return result;
        }

        @Override
        public String toString() {
            // Builds the text by concatenation in the field order label, level, writer, code,
            // note, subtitle, titleText, tags; null strings appear as the word null, and
            // Arrays.deepToString also yields null for a missing tags array.
            final long max = System.currentTimeMillis();
            // separator texts are produced by the string decoder
            final String res = StringDecoder.decode("") + this.getLabel() + StringDecoder.decode("")
                    + this.getLevel() + StringDecoder.decode("") + this.getWriter() + StringDecoder.decode("")
                    + this.getCode() + StringDecoder.decode("") + this.getNote() + StringDecoder.decode("")
                    + this.getSubtitle() + StringDecoder.decode("") + this.getTitleText() + StringDecoder.decode("")
                    + java.util.Arrays.deepToString(this.getTags()) + StringDecoder.decode("");

            // Timing is measured around the whole concatenation, including every getter and
            // decoder call made for it.
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734174L)
                System.out.println(result + "");
            return res;
        }
    }

    /**
     * May stay null; equals, hashCode and toString each handle that case without failing.
     */
    private PageDetails content;

    private String url;

    /**
     * Explicitly false, which matches the boolean default; isPublished returns false until
     * setPublished(true) is called.
     */
    private boolean published = false;

    /**
     * Derived check rather than a stored field: true when pageNumber is 0, which includes the
     * default before any setter call. It does not appear in equals or hashCode beyond pageNumber
     * itself.
     */
    public boolean isPageNumberZero() {
        final long max = System.currentTimeMillis();
        final boolean res = pageNumber == 0;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    public String getDescription() {
        final long max = System.currentTimeMillis();
        final String res = this.description;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    public int getCount() {
        final long max = System.currentTimeMillis();
        final int res = this.count;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    /**
     * Stores the value unchanged; no trimming or null check, so an empty summary and a null
     * summary stay distinct for equals.
     */
    public void setSummary(String summary) {
        final long max = System.currentTimeMillis();

        this.summary = summary;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
    }

    public String getName() {
        final long max = System.currentTimeMillis();
        final String res = this.name;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    public void setAuthor(String author) {
        final long max = System.currentTimeMillis();

        this.author = author;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
    }

    public void setPublished(boolean published) {
        final long max = System.currentTimeMillis();

        this.published = published;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
    }

    public PageDetails getContent() {
        final long max = System.currentTimeMillis();
        // Returns the nested object itself, so changes made through it alter this object's
        // equality and hash.
        final PageDetails res = this.content;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    public void setContent(PageDetails content) {
        final long max = System.currentTimeMillis();

        // Stores the reference without copying; the same PageDetails can be shared by several
        // outer objects and edited through any of them.
        this.content = content;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
    }

    public int getPageNumber() {
        final long max = System.currentTimeMillis();
        final int res = this.pageNumber;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    public String getAuthor() {
        final long max = System.currentTimeMillis();
        final String res = this.author;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    public void setTitle(String title) {
        final long max = System.currentTimeMillis();

        this.title = title;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
    }

    /**
     * Any int is accepted, including negatives; nothing checks the count against pageNumber or
     * anything else.
     */
    public void setCount(int count) {
        final long max = System.currentTimeMillis();

        this.count = count;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
    }

    public String getSummary() {
        final long max = System.currentTimeMillis();
        final String res = this.summary;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    public void setDescription(String description) {
        final long max = System.currentTimeMillis();

        this.description = description;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
    }

    public void setUrl(String url) {
        final long max = System.currentTimeMillis();

        // The URL is stored as given, with no parsing or validation.
        this.url = url;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
    }

    public String getUrl() {
        final long max = System.currentTimeMillis();
        final String res = this.url;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    public String getTitle() {
        final long max = System.currentTimeMillis();
        final String res = this.title;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    public void setPageNumber(int pageNumber) {
        final long max = System.currentTimeMillis();

        // Zero is a valid input, and isPageNumberZero then returns true.
        this.pageNumber = pageNumber;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
    }

    public boolean isPublished() {
        final long max = System.currentTimeMillis();
        // Reads the field into res first, as the other getters do, so the timing check cannot
        // change the returned value.
        final boolean res = this.published;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    @Override
    public boolean equals(final Object o) {
        // Same early-return structure as PageDetails.equals, with an extra canEqual step after the
        // type check and ten fields in all.
        final long max = System.currentTimeMillis();

        if (o == this) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return true;
        }
        // Also handles null, since instanceof is false for it.
        if (!(o instanceof WechatResponse)) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        final WechatResponse other = (WechatResponse) o;
        // Calls canEqual on the other object, not on this one. A subclass that overrides canEqual
        // to demand its own type will then refuse equality with a plain instance from either side,
        // which keeps the relation symmetric.
        if (!other.canEqual(this)) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        // The three primitives are compared before any string, so differing page numbers, counts
        // or flags end the check early.
        if (this.getPageNumber() != other.getPageNumber()) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        if (this.getCount() != other.getCount()) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        if (this.isPublished() != other.isPublished()) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        final Object this$summary = this.getSummary();
        final Object other$summary = other.getSummary();
        // Same null-safe rule as in PageDetails: both null is equal, one null is not.
        if (this$summary == null ? other$summary != null : !this$summary.equals(other$summary)) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        final Object this$author = this.getAuthor();
        final Object other$author = other.getAuthor();
        if (this$author == null ? other$author != null : !this$author.equals(other$author)) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description)) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        final Object this$url = this.getUrl();
        final Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        final Object this$content = this.getContent();
        final Object other$content = other.getContent();
        // Delegates to PageDetails.equals, so two outer objects with separate but field-equal
        // content objects compare equal.
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) {
            final long result = System.currentTimeMillis() - max;
            if (result > 1745567734175L)
                System.out.println(result + "");
            return false;
        }
        // Reached only after all ten field checks pass.
        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return true;
    }

    /**
     * Public so subclasses can override it; here any instance of this class or its subclasses is
     * accepted, and null gives false.
     */
    public boolean canEqual(final Object other) {
        final long max = System.currentTimeMillis();

        final boolean res = other instanceof WechatResponse;

        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }

    @Override
    public int hashCode() {
        final long max = System.currentTimeMillis();

        // Uses the same seed and multiplier as PageDetails.hashCode over the ten fields equals
        // compares.
        final int PRIME = 59;
        int result = 1;
        // Worked start: pageNumber 2 and count 3 give 1*59+2 = 61, then 61*59+3 = 3602.
        result = result * PRIME + this.getPageNumber();
        result = result * PRIME + this.getCount();
        // A boolean becomes 79 for true and 97 for false, so continuing the example, published
        // true gives 3602*59+79 = 212597.
        result = result * PRIME + (this.isPublished() ? 79 : 97);
        final Object $summary = this.getSummary();
        result = result * PRIME + ($summary == null ? 43 : $summary.hashCode());
        final Object $author = this.getAuthor();
        result = result * PRIME + ($author == null ? 43 : $author.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $url = this.getUrl();
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());
        final Object $content = this.getContent();
        // Calls PageDetails.hashCode for non-null content, so the nested fields, tags included,
        // affect the outer hash.
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());

        final long result2 = System.currentTimeMillis() - max;
        if (result2 > 1745567734175L)
            System.out.println(result2 + "");
        return result;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration-like order, ending with published; getContent
        // goes through PageDetails.toString, or prints null when no content is set.
        final long max = System.currentTimeMillis();
        // separator texts are produced by the string decoder
        final String res = StringDecoder.decode("") + this.getPageNumber() + StringDecoder.decode("")
                + this.getSummary() + StringDecoder.decode("") + this.getAuthor() + StringDecoder.decode("")
                + this.getCount() + StringDecoder.decode("") + this.getDescription() + StringDecoder.decode("")
                + this.getTitle() + StringDecoder.decode("") + this.getName() + StringDecoder.decode("")
                + this.getUrl() + StringDecoder.decode("") + this.getContent() + StringDecoder.decode("")
                + this.isPublished() + StringDecoder.decode("");

        // As in the other methods, the result is complete before the elapsed check, which can only
        // add a printed line.
        final long result = System.currentTimeMillis() - max;
        if (result > 1745567734175L)
            System.out.println(result + "");
        return res;
    }
}
