/*
 * Turns a numeric star level into display text through the StarLevel enum: getFilledStars returns
 * the solid-star text and getOutlineStars the hollow-star text.
 */
package customer;

public class StarLevels {

    public enum StarLevel {
        ONE_STAR(1, "☆", "★"),
        TWO_STAR(2, "☆☆", "★★"),
        THREE_STAR(3, "☆☆☆", "★★★"),
        KA(4, "KA客户", "KA客户");
        
        public String value1;
        public int id;
        public String value;

        StarLevel(int id, String value, String value1) {
            this.id = id;
            this.value = value;
            this.value1 = value1;
        }
    }

    /**
     * Compares level with ids 1 to 4 in turn; for example, level 2 gives "★★", and any other
     * level, such as 0 or 5, gives an empty string. KA returns the same text from either method.
     */
    public static String getFilledStars(int level) {
        return level == StarLevel.ONE_STAR.id ? StarLevel.ONE_STAR.value1 : level == StarLevel.TWO_STAR.id ? StarLevel.TWO_STAR.value1 : level == StarLevel.THREE_STAR.id ? StarLevel.THREE_STAR.value1 : level == StarLevel.KA.id ? StarLevel.KA.value1 : "";
    }

    public static String getOutlineStars(int level) {
        return level == StarLevel.ONE_STAR.id ? StarLevel.ONE_STAR.value : level == StarLevel.TWO_STAR.id ? StarLevel.TWO_STAR.value : level == StarLevel.THREE_STAR.id ? StarLevel.THREE_STAR.value : level == StarLevel.KA.id ? StarLevel.KA.value : "";
    }
}
