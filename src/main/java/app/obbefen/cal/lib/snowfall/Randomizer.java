/*
 * Draws random numbers from a generator seeded with the current time, either uniformly or from a
 * Gaussian that is clipped below one.
 */
package app.obbefen.cal.lib.snowfall;

import java.util.Random;

public final class Randomizer {
    public final Random random;

    public Randomizer() {
        this.random = new Random(System.currentTimeMillis());
    }

    public final double nextGaussianBounded() {
        // Dividing by 3 narrows the spread; any draw outside -1 to 1 is redrawn.
        double nextNumber = random.nextGaussian() / 3;

        if (nextNumber > -1.0 && nextNumber < 1.0) {
            return nextNumber;
        } else {
            return nextGaussianBounded();
        }
    }

    public final int nextIntInRange(int min, int max, boolean useGaussian) {
        int nextNumber;

        if (useGaussian) {
            double nextDouble = Math.abs(nextGaussianBounded());

            // This scales a value in 0 to 1 to the span. With min 2, max 5 and a value of 0.6, it
            // gives 2.4, then 2, and returns 4.
            nextDouble = (double) (max - min + 1) * nextDouble;
            nextNumber = (int) nextDouble;
        } else {
            nextNumber = random.nextInt(max - min + 1);
        }

        return nextNumber + min;
    }
}
