package com.zenrevel.saraswati.school;

import java.util.Random;

public class ServiceUtility {

    /**
     * Returns a random number from min to max, both included.
     */
    public static int randInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }
}
