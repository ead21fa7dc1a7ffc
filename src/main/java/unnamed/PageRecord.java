package unnamed;

/**
 * The result of a WeChat login: pageNumber 0 is a signed-in account, -1 a failure (summary says why).
 * Saved as JSON by UserSessionManager.
 */
public class PageRecord {
    private int pageNumber;
    private String summary = "";
    private String author = "";
    private String url = "";
    private String title = "";
    private boolean published;
    private PageDetails details;

    public int getPageNumber() { return pageNumber; }
    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    /** The access token. */
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    /** The union id. */
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /** The open id. */
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean getPublished() { return published; }
    public void setPublished(boolean published) { this.published = published; }
    public PageDetails getDetails() { return details; }
    public void setDetails(PageDetails details) { this.details = details; }

    /** The profile: sex, avatar and nickname. */
    public static class PageDetails {
        private int level;
        private String subtitle = "";
        private String label = "";

        public int getLevel() { return level; }
        public void setLevel(int level) { this.level = level; }
        /** The avatar URL. */
        public String getSubtitle() { return subtitle; }
        public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
        /** The nickname. */
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
    }

    @Override
    public String toString() {
        return "PageRecord(" + pageNumber + ", " + summary + ")";
    }
}
