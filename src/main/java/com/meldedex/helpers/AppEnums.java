/*
 * Groups two enums: question sync progress states, and daily, weekly or challenge view options.
 */
package com.meldedex.helpers;

public class AppEnums {

    public enum QuestionSyncStatus {
        pending,
        in_process,
        completed
    }

    public enum ViewOptions {
        daily,
        weekly,
        challenge
    }

}
