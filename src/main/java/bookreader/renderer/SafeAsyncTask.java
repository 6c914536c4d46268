package bookreader.renderer;

import android.os.AsyncTask;

import bookreader.threadpool.PriorityExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * An {@link AsyncTask} that runs synchronously when its executor rejects it.
 */
public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements PriorityExecutor.Important {

    public void safeExecute(final Executor executor, final Params... params) {
        try {
            // A null executor falls back to AsyncTask's default.
            if (executor != null) {
                executeOnExecutor(executor, params);
            } else {
                execute(params);
            }

        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            //No thread is available, run in synchronous mode.
            onPreExecute(); //Must be called on UI thread - we should be there
            if (isCancelled()) {
                onCancelled();
            } else {
                onPostExecute(doInBackground(params));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
