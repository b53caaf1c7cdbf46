/*
 * Builds a new AdConfig on each get call from a Context provider and two Clock providers, casting
 * each provided object, so a provider of another type fails with ClassCastException. newInstance
 * builds the same object directly from values, in the same argument order.
 */
package provider;

import android.content.Context;

import app.clock.Clock;

public final class TripleDepsFactory implements u5.b_2 {

	private final sa.a_2 contextProvider;
	private final sa.a_2 provider;
	private final sa.a_2 provider2;
	
	public TripleDepsFactory(sa.a_2 contextProvider, sa.a_2 provider, sa.a_2 provider2) {
		this.contextProvider = contextProvider;
		this.provider = provider;
		this.provider2 = provider2;
	}
	
	public static TripleDepsFactory create(sa.a_2 contextProvider, sa.a_2 provider, sa.a_2 provider2) {
		return new TripleDepsFactory(contextProvider, provider, provider2);
	}

	public static AdConfig newInstance(Context context, Clock provider, Clock provider2) {
		return new AdConfig(context, provider, provider2);
	}
	
	@Override
	public AdConfig get() {
		return newInstance((Context) this.contextProvider.get(), (Clock) this.provider.get(), (Clock) this.provider2.get());
	}

}
