import javax.microedition.midlet.MIDlet;

/**
 * Billing codes for the purchase messages, read from the MIDlet's application properties (the
 * JAD or manifest of the distribution): Pay-Platform (the platform type, 0 or 1), Pay-Service-1
 * and Pay-Service-2 (the order prefix and the service number the messages go to), Pay-Channel,
 * Pay-Product, Pay-Game, Pay-Carrier, and Pay-Order-G-N (the order text of purchase N of game G
 * on platform 1). The IMEI is the phone's own, from the system property com.nokia.mid.imei. An
 * absent code is null and an absent platform type is -1, which the canvas handles as no billing.
 */
public final class Physics {

    private static MIDlet midlet;

    public Physics(MIDlet midlet) {
        Physics.midlet = midlet;
    }

    private static String property(String name) {
        return midlet.getAppProperty(name);
    }

    public static int getPlatformType() {
        try {
            return Integer.parseInt(property("Pay-Platform").trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Codes Pay-Service-1 to Pay-Service-count, in that order.
     */
    public static String[] getServiceCodes(int count) {
        String[] codes = new String[count];
        for (int i = 0; i < count; i++) {
            codes[i] = property("Pay-Service-" + (i + 1));
        }
        return codes;
    }

    public static String getChannelId() {
        return property("Pay-Channel");
    }

    public static String getProductCode() {
        return property("Pay-Product");
    }

    public static String getGameCode() {
        return property("Pay-Game");
    }

    public static String getCarrierCode() {
        return property("Pay-Carrier");
    }

    public static String getImei() {
        return System.getProperty("com.nokia.mid.imei");
    }

    /**
     * The order text of purchase item of game gameId and the service number it is sent to.
     */
    public final String[] getOrderCodes(int item, int gameId) {
        return new String[]{property("Pay-Order-" + gameId + "-" + item), getServiceCodes(2)[1]};
    }
}
