/*
 * Provides a fixed table of online-time thresholds in minutes, each paired with a level number
 * from 1 to 30. The table is built on the first getLevels call. Every later call returns the same
 * list object, so any change a caller makes to it is seen by all later callers.
 */
package app.appsflyer;

import java.util.ArrayList;

public class TimeLevelConfig {

    private final static TimeLevelConfig INSTANCE = new TimeLevelConfig();

    private ArrayList<IntPair> levels;

    public static TimeLevelConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Thresholds rise from 1 minute to 500 * 60 = 30000 minutes in ascending order, and the second
     * value rises by one per entry. Example: the 2 * 60 entry means 120 minutes and maps to level
     * 9; OnlineTimeReporter compares it as 7200 seconds.
     */
    public ArrayList<IntPair> getLevels() {
        if (levels != null) {
            return levels;
        }

        // The capacity of 30 matches the number of entries added below.
        this.levels = new ArrayList<>(30);
        this.levels.add(new IntPair(1, 1));
        this.levels.add(new IntPair(5, 2));

        this.levels.add(new IntPair(10, 3));
        this.levels.add(new IntPair(15, 4));
        this.levels.add(new IntPair(20, 5));
        this.levels.add(new IntPair(30, 6));
        this.levels.add(new IntPair(40, 7));

        this.levels.add(new IntPair(60, 8));
        this.levels.add(new IntPair(2 * 60, 9));
        this.levels.add(new IntPair(5 * 60, 10));
        this.levels.add(new IntPair(10 * 60, 11));
        this.levels.add(new IntPair(15 * 60, 12));
        this.levels.add(new IntPair(20 * 60, 13));
        this.levels.add(new IntPair(25 * 60, 14));
        this.levels.add(new IntPair(30 * 60, 15));
        this.levels.add(new IntPair(40 * 60, 16));
        this.levels.add(new IntPair(50 * 60, 17));
        this.levels.add(new IntPair(60 * 60, 18));

        this.levels.add(new IntPair(70 * 60, 19));
        this.levels.add(new IntPair(90 * 60, 20));
        this.levels.add(new IntPair(110 * 60, 21));
        this.levels.add(new IntPair(130 * 60, 22));
        this.levels.add(new IntPair(150 * 60, 23));

        this.levels.add(new IntPair(200 * 60, 24));
        this.levels.add(new IntPair(250 * 60, 25));
        this.levels.add(new IntPair(300 * 60, 26));
        this.levels.add(new IntPair(350 * 60, 27));
        this.levels.add(new IntPair(400 * 60, 28));
        this.levels.add(new IntPair(450 * 60, 29));
        this.levels.add(new IntPair(500 * 60, 30));
        return this.levels;
    }
}
