package com.obdalix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a dialog with a single OK button. The status argument has no effect.
 */
public class AlertDialogManager {


        /**
         * Function to display simple Alert Dialog
         * @param context - application context
         * @param title - alert dialog title
         * @param message - alert message
         * @param status - not used
         * */
        public void showAlertDialog(Context context, String title, String message,
                                    Boolean status) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();

            // Setting Dialog Title
            alertDialog.setTitle(title);

            // Setting Dialog Message
            alertDialog.setMessage(message);


            // Setting OK Button
            alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
                // Nothing is needed here, because an AlertDialog button closes the dialog once its
                // listener returns.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // Showing Alert Message
            alertDialog.show();
        }



}
