package utils;

import java.util.Random;

public final class RandomUtils {
    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    // A random number from low to high, both included. For example nextInt(3, 5) gives 3, 4 or 5.
    public static int nextInt(int low, int high) {
        return low + RANDOM.nextInt(high - low + 1);
    }
}
