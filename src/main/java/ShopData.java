/**
 * One item bought by text messages: the activation (s21_open), the coin packs (s21_money_1 to 3),
 * the skill items (s21_shop_1 to 4), the characters (s21_people) and the modes (s21_mode). It
 * counts the messages sent for it against the number required and keeps that count in the record
 * store named by its key, so a purchase, or the part of it already sent, survives a restart.
 */
public final class ShopData {

    /**
     * The purchase text wrapped for the dialog; the canvas rewraps it before drawing.
     */
    public String[] lines;
    public byte sentCount;
    public byte requiredCount;
    /**
     * The canvas's purchase type for this item, 0 to 9; the dialog switches on it.
     */
    public byte itemId;
    private String key;

    public ShopData(String key, byte requiredCount, byte itemId, String[] lines) {
        this.key = key;
        this.requiredCount = requiredCount;
        this.itemId = itemId;
        this.lines = lines;
    }

    /**
     * Restores sentCount from the store; 0 when nothing was saved.
     */
    public final void load() {
        byte[] data = RecordStorage.access(true, null, key);
        sentCount = data == null ? 0 : data[0];
    }

    /**
     * Counts one sent message and saves the count. True once all the required messages are sent.
     */
    public final boolean recordSent() {
        sentCount++;
        RecordStorage.access(false, new byte[]{sentCount}, key);
        return isUnlocked();
    }

    /**
     * Starts the count again, for the items that can be bought more than once.
     */
    public final void reset() {
        sentCount = 0;
        RecordStorage.access(false, new byte[]{sentCount}, key);
    }

    public final boolean isUnlocked() {
        return sentCount >= requiredCount;
    }
}
