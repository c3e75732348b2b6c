/*
 * Static forwarding helpers for platform calls: each method either assigns one public field on an
 * EditorInfo or BitmapFactory.Options object, or passes its arguments straight to a method on a
 * JobInfoSchedulerService or DrawerLayout. The helpers share no state and need no call order.
 */
package androidx.tracing;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class ApiHelper
{
    public static Context getApplicationContext(final JobInfoSchedulerService jobInfoSchedulerService) {
        return jobInfoSchedulerService.getApplicationContext();
    }
    
    /**
     * The array reference itself is stored, not a copy, so later edits to the caller's array show
     * up in the editor info.
     */
    public static void setContentMimeTypes(final EditorInfo editorInfo, final String[] array) {
        editorInfo.contentMimeTypes = array;
    }
    
    public static void setInPreferredColorSpace(final BitmapFactory.Options options, final ColorSpace inPreferredColorSpace) {
        options.inPreferredColorSpace = inPreferredColorSpace;
    }
    
    public static void setOnApplyWindowInsetsListener(final DrawerLayout drawerLayout, final View.OnApplyWindowInsetsListener onApplyWindowInsetsListener) {
        drawerLayout.setOnApplyWindowInsetsListener(onApplyWindowInsetsListener);
    }
    
    /**
     * The out fields are normally filled in by the decoder, so a value set here can be overwritten
     * by a later decode using these options.
     */
    public static void setOutColorSpace(final BitmapFactory.Options options, final ColorSpace outColorSpace) {
        options.outColorSpace = outColorSpace;
    }
    
    public static void setOutConfig(final BitmapFactory.Options options, final Bitmap.Config outConfig) {
        options.outConfig = outConfig;
    }
    
    /**
     * Passing true for wantsReschedule asks the job scheduler to run this job again; false ends
     * it.
     */
    public static void jobFinished(final JobInfoSchedulerService jobInfoSchedulerService, final JobParameters jobParameters, final boolean wantsReschedule) {
        jobInfoSchedulerService.jobFinished(jobParameters, wantsReschedule);
    }
}
