/*
 * Picks a uniformly random element; an empty list makes nextInt throw IllegalArgumentException.
 */
package util;

import java.util.List;
import java.util.Random;

public final class RandomUtil {
    private static final Random random = new Random();

    // A random element of the list
    public static int rand(List<Integer> list) {
        return list.get(random.nextInt(list.size()));
    }
}
