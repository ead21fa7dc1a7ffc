package unnamed;

import java.util.List;

/** The three lists of the settings config (ConfigParser.parseSettings). */
public class SettingsConfig {
    public List<String> firstList;
    public List<String> secondList;
    public List<String> thirdList;
}
