/*
 * Collects leaderboard scores and achievements for later handling in parallel public lists,
 * setting a flag whenever something is queued. Each queue method ignores an id that is already
 * present, and resetAccomplishments empties every list and clears the flag.
 */
package com.pribera.android.games.lib.misc;

import android.content.Context;

import java.util.ArrayList;

public class Accomplishments {
    public final static int HIGHSOCRE_NORMAL = 1;
    public final static int HIGHSOCRE_EASY = 2;
    public final static int HIGHSOCRE_KILLS = 3;


    /**
     * The three leaderboard lists are parallel, with index j in each describing the same entry, so
     * they must be added to and cleared together.
     */
    public ArrayList<Integer> leaderboardResId;
    public ArrayList<Integer> leaderboardScore;
    public ArrayList<String> leaderboardFriendlyName;

    public ArrayList<Integer> achievementResId;
    public ArrayList<String> achievementFriendlyName;

    /**
     * Becomes true once anything is queued and goes back to false only in resetAccomplishments.
     */
    boolean bAccomplishments;
    Context _context;

    public Accomplishments(Context context) {
        _context = context;
        leaderboardResId = new ArrayList<>();
        leaderboardScore = new ArrayList<>();
        leaderboardFriendlyName = new ArrayList<>();
        achievementResId = new ArrayList<>();
        achievementFriendlyName = new ArrayList<>();

        resetAccomplishments();
    }

    public void resetAccomplishments() {
        leaderboardResId.clear();
        leaderboardScore.clear();
        leaderboardFriendlyName.clear();
        achievementResId.clear();
        achievementFriendlyName.clear();

        bAccomplishments = false;
    } //end of resetAccomplishments

    public void queueLeaderboard(int leaderboardsResId, String leaderboardFriendlyName, int score) {
        int j;

        for(j=0;j<leaderboardResId.size();j++) {
            // Comparing Integer with int unboxes, so ids match by value. A second score for the
            // same leaderboard is dropped, which keeps the first score rather than the higher one.
            if(leaderboardResId.get(j) == leaderboardsResId)
                return;
        }

        leaderboardResId.add(leaderboardsResId);
        leaderboardScore.add(score);
        this.leaderboardFriendlyName.add(leaderboardFriendlyName);

        bAccomplishments =true;
    }//end of queueLeaderboard

    public void queueAchievement(int achievementResId, String achievementName) {
        int j;

        for(j=0;j< this.achievementResId.size();j++) {
            if(this.achievementResId.get(j) == achievementResId)
                return;
        }

        this.achievementResId.add(achievementResId);
        this.achievementFriendlyName.add(achievementName);

        bAccomplishments = true;
    }
} //end of Accomplishments class
