/*
 * Bridges a Consumer callback to ThemeProgressDialog.updateProgress by casting each value to
 * Integer.
 */
package app.flush;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class ForwardingIntConsumer implements Consumer {

   public final ThemeProgressDialog target;
   
    public ForwardingIntConsumer(ThemeProgressDialog thiz) {
        this.target = thiz;
    }

	@Override
	public final void accept(Object arg0) {
		// A non-Integer argument throws ClassCastException here.
		target.updateProgress((Integer) arg0);
	}

	public Consumer andThen(Consumer after) {
		return Consumer$_CC.$default$andThen(this, after);
	}

}
