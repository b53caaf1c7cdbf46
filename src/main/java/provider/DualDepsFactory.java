/*
 * Builds a new AdController on each get call from two providers: the first is read as a Context
 * and the second is cast to AdConfig. A provider that yields another type fails with
 * ClassCastException inside get. newInstance builds the same object directly from values.
 */
package provider;

import android.content.Context;

public final class DualDepsFactory implements u5.b_2 {

	private final sa.a_2 contextProvider;
	private final sa.a_2 widgetInjectorFactoryProvider;
	
	public DualDepsFactory(sa.a_2 contextProvider, sa.a_2 widgetInjectorFactoryProvider) {
		this.contextProvider = contextProvider;
		this.widgetInjectorFactoryProvider = widgetInjectorFactoryProvider;
	}
	
	public static DualDepsFactory create(sa.a_2 contextProvider, sa.a_2 widgetInjectorFactoryProvider) {
		return new DualDepsFactory(contextProvider, widgetInjectorFactoryProvider);
	}
	
	public static AdController newInstance(Context context, Object o) {
		return new AdController(context, (AdConfig) o);
	}
	
	@Override
	public AdController get() {
		return newInstance((Context) this.contextProvider.get(), this.widgetInjectorFactoryProvider.get());
	}

}
