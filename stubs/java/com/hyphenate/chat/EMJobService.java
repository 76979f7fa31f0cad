// Stand-in for the Hyphenate IM SDK (com.hyphenate), which is not served: the SDK's keep-alive job
// service. The IM stand-in runs in memory, so a job has nothing to do.
package com.hyphenate.chat;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class EMJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
