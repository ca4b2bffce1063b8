import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Reads the per-distribution settings from a resource of UTF-8 text lines "key=value": prices,
 * start mode, flags, purchase texts, options and the two ads. A line "device.key=value" (here
 * "n73.key=value") overrides "key=value" for that device. An absent key reads as "", 0 or false;
 * flags and options are "1" for on.
 */
public final class ConfigReader {

    private Hashtable values = new Hashtable();
    private String device;

    /**
     * A missing or unreadable resource leaves every setting at its absent value.
     */
    public ConfigReader(String resource, String device) {
        this.device = device;
        try {
            InputStream in = getClass().getResourceAsStream(resource);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            for (int c = reader.read(); c != -1 || line.length() > 0; c = reader.read()) {
                if (c == -1 || c == '\n') {
                    String text = line.toString().trim();
                    int split = text.indexOf('=');
                    if (split > 0) {
                        values.put(text.substring(0, split).trim(), text.substring(split + 1).trim());
                    }
                    line.setLength(0);
                    if (c == -1) {
                        break;
                    }
                } else {
                    line.append((char) c);
                }
            }
            reader.close();
        } catch (Exception e) {
        }
    }

    private String get(String key) {
        String value = (String) values.get(device + "." + key);
        if (value == null) {
            value = (String) values.get(key);
        }
        return value == null ? "" : value;
    }

    private int getInt(String key) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Price of one message, in yuan.
    public final int getUnitPrice() {
        return getInt("unitPrice");
    }

    // Price of the activation, in yuan.
    public final int getTotalPrice() {
        return getInt("totalPrice");
    }

    public final int getStartMode() {
        return getInt("startMode");
    }

    public final boolean isBannerShown() {
        return get("bannerShown").equals("1");
    }

    public final boolean isActive() {
        return get("active").equals("1");
    }

    public final boolean isPaused() {
        return get("paused").equals("1");
    }

    public final String getInfoText() {
        return get("infoText");
    }

    public final String getMessageText() {
        return get("messageText");
    }

    // Purchase text i: 0 activation, 1 to 3 coin packs, 4 to 7 skills, 8 characters, 9 modes.
    public final String getText(int i) {
        return get("text" + i);
    }

    public final String getHintText() {
        return get("hintText");
    }

    public final String getOption(int i) {
        return get("option" + i);
    }

    public final String getAdName(int i) {
        return get("adName" + i);
    }

    public final String getAdUrl(int i) {
        return get("adUrl" + i);
    }
}
