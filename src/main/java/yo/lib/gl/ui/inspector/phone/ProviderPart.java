/*
 * Shows the weather provider's short name with an antenna image on a transparent button inside the
 * phone inspector. update refreshes the label, image and link flag from the host moment's weather,
 * and tapping the attached button acts on the weather link's URL. Images are loaded lazily and
 * kept for reuse.
 */
package yo.lib.gl.ui.inspector.phone;

import rs.lib.a.d.k_2;
import rs.lib.gl.f.g_2;
import rs.lib.l.c.a_2;
import rs.lib.l.c.b_2;
import rs.lib.n.r;
import rs.lib.n.s;
import rs.lib.u_2;

import yo.lib.model.weather.WeatherManager;
import yo.lib.model.weather.model.part.WeatherLink;

public class ProviderPart extends PhoneInspectorPart {
	private g_2 myButton;
	private r myAntennaImage;
	private r myWundergroundImage;
	/**
	 * Kept as a field so doDetach removes the same listener instance that doAttach added.
	 */
	private b_2<a_2> onAction = (a_2 event) -> {
		if (!this.myHost.isInteractive()) {
			return;
		}
		WeatherLink link = this.myHost.getMomentModel().weather.link;
		// Without a link the tap does nothing.
		if (link == null) {
			return;
		}
		// The URL is read now, before the deferred lambda, so it is fixed at tap time.
		final String url = link.getUrl();
		u_2.b().d.a(() -> {
			k_2.a(url);
			return null;
		});
		
	};

	public ProviderPart() {
		// All four density-based setters and the touch height use this; at density 2 the minimum
		// touch height is 100.
		float density = s.b.a().m().d();
		this.myButton = new g_2();
		this.myButton.name = "yo-transparent-button";
		this.myButton.init();
		this.myButton.h = true;
		this.myButton.a(g_2.a);
		this.myButton.b("alpha");
		this.myButton.c("color");
		this.myButton.c(density);
		this.myButton.e(density);
		this.myButton.b(density);
		this.myButton.d(density);
		this.myButton.setMinHeight(0);
		this.myButton.setMinWidth(0);
		this.myButton.minTouchHeight = density * 50;
	}

	@Override
	public void doAttach() {
		this.myButton.i = this.myHost.smallFontStyle;
		this.myButton.f.add(this.onAction);
	}

	@Override
	public void doDetach() {
		this.myButton.f.remove(this.onAction);
	}

	@Override
	public void update() {
		String id = this.myHost.getMomentModel().weather.providerId;
		WeatherLink link = this.myHost.getMomentModel().weather.link;
		String url = link != null ? link.getUrl() : null;
		// Passes whether the current link has a URL.
		this.myButton.a(url != null);
		// Falls back to the localized "Unknown" when the provider id is null or has no short name.
		String shortName = id != null ? WeatherManager.getShortProviderName(id) : null;
		if (shortName == null) {
			shortName = rs.lib.locale.RsLocale.get("Unknown");
		}
		this.myButton.b().a(shortName);
		// update always uses the antenna image.
		r image = this.requestAntennaImage();
		this.myButton.a(image);
		this.myButton.validate();
	}

	@Override
	public rs.lib.l.e.a_2 getView() {
		return this.myButton;
	}

	private void setImage(r image) {
		this.myButton.a((r)null);
		if (image == null) {
			return;
		}
		this.myButton.a(image);
		this.myButton.validate();
	}

	private r requestAntennaImage() {
		// Loaded once with filtering set, then the cached instance is returned.
		if (this.myAntennaImage == null) {
			this.myAntennaImage = yo.lib.gl.a_2.a().a.a("antenna");
			this.myAntennaImage.setFiltering(1);
		}
		return this.myAntennaImage;
	}

	private r requestWundergroundImage() {
		if (this.myWundergroundImage == null) {
			this.myWundergroundImage = yo.lib.gl.a_2.a().a.a("wunderground_logo");
			this.myWundergroundImage.setKeepAspectRatio(true);
			this.myWundergroundImage.setFiltering(1);
		}
		return this.myWundergroundImage;
	}
}
