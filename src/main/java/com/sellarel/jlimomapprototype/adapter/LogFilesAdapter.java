/*
 * Shows log files as rows with open, send and delete actions, and passes each action to a
 * callback. Delete asks for confirmation, hides the row's buttons, then collapses the row's height
 * to zero. The callback's removeLogFile runs only after the collapse animation ends or is
 * cancelled. Because a collapsed row can be recycled, getView restores its visibility, height and
 * buttons before binding the next file. Without a callback, a no-op default receives every action.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.OnAnimationEndListener;

import java.io.File;
import java.util.List;

public class LogFilesAdapter extends ArrayAdapter<File> {

    private List<File> listOfFiles;
    private LogFilesAdapterCallback callback;

    public LogFilesAdapter(Context context, int resource, List<File> objects) {
        super(context, resource, objects);
        this.listOfFiles = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.log_file_item_view, null);
        } else {
            // A recycled row may have been collapsed to height 0 and set to GONE by
            // removeAnimation, so its visibility and WRAP_CONTENT height are restored before
            // reuse.
            convertView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                convertView.setLayoutParams(params);
            }
        }
        // Final copies let the click listeners and the confirmation dialog keep this row's view
        // and file.
        final View itemView = convertView;
        final File file = listOfFiles.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.text_view_debug_activity);
        textView.setText(file.getName());

        final ImageButton sendIB = (ImageButton) convertView.findViewById(R.id.send_image_button_debug_activity);
        // The delete flow hides both buttons, so a recycled row shows them again here.
        sendIB.setVisibility(View.VISIBLE);
        sendIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLogfileAdapterCallback().sendLogFile(file);
            }
        });
        final ImageButton removeIB = (ImageButton) convertView.findViewById(R.id.remove_image_button_debug_activuty);
        removeIB.setVisibility(View.VISIBLE);
        removeIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Confirmation?")
                        .setMessage("DO you want to delete this log file?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Hiding the buttons first stops a second send or delete on a row
                                // that is already collapsing.
                                sendIB.setVisibility(View.GONE);
                                removeIB.setVisibility(View.GONE);
                                // The file is reported for removal only after the collapse
                                // finishes, so the row animates out before any list change from
                                // the callback.
                                removeAnimation(itemView, new OnAnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        getLogfileAdapterCallback().removeLogFile(file);
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLogfileAdapterCallback().openLogFile(file);
            }
        });
        return convertView;
    }


    public void setLogFileAdapterCallback(LogFilesAdapterCallback callback) {
        this.callback = callback;
    }

    public LogFilesAdapterCallback getLogfileAdapterCallback() {

        // Falls back to the no-op callback, so taps before setLogFileAdapterCallback have no
        // effect.
        return callback != null ? callback : DEFAULT_CALLBACK;
    }

    private LogFilesAdapterCallback DEFAULT_CALLBACK = new LogFilesAdapterCallback() {
        @Override
        public void openLogFile(File file) {

        }

        @Override
        public void sendLogFile(File file) {

        }

        @Override
        public void removeLogFile(File file) {

        }
    };

    /**
     * Animates the view's layout height from its current pixel height down to 0 over 400 ms. On
     * end or cancel it calls the listener first, then sets the view to GONE.
     */
    private void removeAnimation(final View v, final OnAnimationEndListener callback) {
        ObjectAnimator animator = new ObjectAnimator();
        ValueAnimator va = ObjectAnimator.ofFloat(v.getHeight(), 0);
        va.setDuration(400);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                // The animated float is truncated to whole pixels, for example 37.8 becomes 37.
                int change = ((Float) animation.getAnimatedValue()).intValue();
                params.height = change;
                v.setLayoutParams(params);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When no listener is given the view keeps its height of 0 but is not set to GONE.
                if (callback != null) {
                    callback.onAnimationEnd();
                    v.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation is handled like a finished one, so the removal is still
                // reported and the row hidden.
                if (callback != null) {
                    callback.onAnimationEnd();
                    v.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }



    public interface LogFilesAdapterCallback {
        void openLogFile(File file);

        void sendLogFile(File file);

        void removeLogFile(File file);
    }
}
