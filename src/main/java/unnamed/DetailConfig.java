package unnamed;

import java.util.List;

/** The user's detail config (ConfigParser.parseDetail): the consent state plus what the notice shows and allows. */
public class DetailConfig extends ConsentResult {
    public boolean open;
    public String titleText;
    public String subtitle;
    public String linkUrl;
    public String iconUrl;
    public boolean showLogo;
    public boolean clickable;
    public long updateTime;
    public boolean forced;
    public String source;
    public String description;
    public List<String> items;
    public String category;
    public String remark;
    /** The types the user may use (as strings); empty or null allows every type. */
    public List<String> allowedTypes;
}
