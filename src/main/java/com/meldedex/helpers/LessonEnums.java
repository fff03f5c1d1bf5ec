package com.meldedex.helpers;

public class LessonEnums {

    // Progress of the one-time question archive download (pref old_question_sync_status).
    public enum DownloadStatus {
        pending,
        in_process,
        download_unzip_completed,
        completed
    }

    // Ranking period, sent as view_option.
    public enum ScheduleType {
        daily,
        weekly,
        challenge
    }
}
