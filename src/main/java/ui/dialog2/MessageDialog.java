/*
 * Shows a themed dialog built from an inflated layout with title, message and two button text
 * views. The constructor inflates and looks up the views before returning, so the setters can
 * write into them at once, and a touch outside the dialog cancels it. The buttons are handed out
 * as plain Views with no click handling set here.
 */
package ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.clean.res.IntegerResIds;
import app.clean.res.StyleResIds;
import app.clean.res.ViewResIds;

public class MessageDialog extends Dialog {
   private TextView titleView;
   private TextView messageView;
   private TextView positiveView;
   private TextView negativeView;
   private View contentView;

   public MessageDialog(Context context) {
      super(context, StyleResIds.dialogTheme);
      this.initViews(context);
   }

   private void initViews(Context context) {
      // Inflated with no parent, so the layout is attached only by the setContentView call below.
      this.contentView = View.inflate(context, IntegerResIds.dialogLayout, null);
      this.titleView = (TextView)this.contentView.findViewById(ViewResIds.dialogTitle);
      this.messageView = (TextView)this.contentView.findViewById(ViewResIds.dialogMessage);
      this.positiveView = (TextView)this.contentView.findViewById(ViewResIds.dialogPositive);
      this.negativeView = (TextView)this.contentView.findViewById(ViewResIds.dialogNegative);
      this.setCanceledOnTouchOutside(true);
      // Calls the base Dialog directly, bypassing any setContentView override in a subclass.
      super.setContentView(this.contentView);
   }

   public View getNegativeButton() {
      return this.negativeView;
   }

   public View getPositiveButton() {
      return this.positiveView;
   }

   public void setMessage(CharSequence message) {
      this.messageView.setText(message);
   }

   public void setPositiveButtonText(String text) {
      this.positiveView.setText(text);
   }

   /**
    * Taking a String makes this an overload of Dialog's setTitle: a String argument lands in the
    * layout's title view, while a resource id or another CharSequence goes to the base Dialog.
    */
   public void setTitle(String title) {
      this.titleView.setText(title);
   }
}
