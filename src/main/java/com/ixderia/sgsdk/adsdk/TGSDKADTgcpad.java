/*
 * Shows a cross-promotion image ad. preload downloads the configured image with OkHttp into the
 * local cache under the config's hashimg name. show launches TGCPADActivity with that file, the
 * link and the ids. couldShow gates display: it needs the cached file and a show count below
 * showlimit, read through TGSDKAD. The static _currentSDK lets static hooks route the shown ad's
 * outcome back to the adapter: show sets it, onTGCPADActivityShowSuccess reports show success, and
 * returnToTGSDKADTgcpad reports the result and clears it. init and preload must both have run
 * before couldShow or show, since they read _tgsdkad and _adconfig.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.ixderia.sgsdk.tgsdklib.ad.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TGSDKADTgcpad implements ITGSDKAD, a_2 {
	/**
	 * Request code for startActivityForResult; onActivityResult here is empty, and results arrive
	 * through returnToTGSDKADTgcpad instead.
	 */
	private final static int TG_CP_AD_REQUEST_CODE = 0x1a;
	/**
	 * Holds the adapter whose ad is showing; show sets it and one result clears it, so a second
	 * result call does nothing.
	 */
	private static TGSDKADTgcpad _currentSDK = null;
	private ITGADListener _listener = null;
	private ITGRewardVideoADListener _rewardAdListener = null;
	private ITGPreloadListener preloadListener = null;
	private ITGADMonitorListener monitorListener = null;
	
	private TGSDKADConfig _adconfig = null;
	private TGSDKAD _tgsdkad = null;
	
	/**
	 * Synchronized on the class; doActivityResult runs at most once per show, because _currentSDK
	 * is nulled right after.
	 */
	public static synchronized void returnToTGSDKADTgcpad(boolean success) {
		if(null != _currentSDK) {
			_currentSDK.doActivityResult(success);
			_currentSDK = null;
		}
	}
	
	/**
	 * Does not clear _currentSDK, so show success can be reported again before the result arrives.
	 */
	public static synchronized void onTGCPADActivityShowSuccess() {
		if(null != _currentSDK) {
			_currentSDK.onShowSuccess();
		}
	}
	
	@Override
	public void init(TGSDKAD sdkad) {
		_tgsdkad = sdkad;
	}

	@Override
	public boolean checkParams(TGSDKAD sdkad) {
		return true;
	}

	@Override
	public boolean checkADSDK(TGSDKAD sdkad) {
		return true;
	}

	@Override
	public String name() {
		return "tgcpad";
	}

	@Override
	public String platformId() {
		return "0";
	}

	@Override
	public String version() {
		return "1.8.0";
	}
	
	private void preloadImage() {
		if(null != _adconfig) {
			String imgURL = _adconfig.img;
			if(null != imgURL && imgURL.length() != 0) {
				String filePath = TGSDKUtil.localCachePath();
				// A cached file named by hashimg counts as loaded at once and skips the download;
				// the cache is keyed by that name, not by the URL.
				if(new File(filePath, _adconfig.hashimg).exists()) {
					if(null != preloadListener) {
						preloadListener.onCPADLoaded(name());
					}
				} else {
	                try {
						// A new client for each download; the request runs asynchronously, so
						// preloadImage returns before the image is stored.
						OkHttpClient client = new OkHttpClient();
						URL url = new URL(imgURL);
						Request request = new Request.Builder()
								.url(url)
								.addHeader("User-Agent", "TGSDK")
								.build();
						client.newCall(request).enqueue(new Callback() {
							@Override
							public void onFailure(Call call, IOException e) {
								TGSDKUtil.debug("TGCPAD image download fail IOException : " + e.getLocalizedMessage());
								if(null != monitorListener) {
									monitorListener.onADFetchFailed(name(), "TGCPAD image download fail IOException : " + e.getLocalizedMessage());
								}
							}

							@Override
							public void onResponse(Call call, Response response) throws IOException {
								// A non-2xx status closes the response and reports a fetch failure
								// to the monitor only; the preload listener hears nothing.
								if (!response.isSuccessful()) {
									response.close();
									TGSDKUtil.debug("TGCPAD image download fail HTTPCode : " + response.code());
									if(null != monitorListener) {
										monitorListener.onADFetchFailed(name(), "TGCPAD image download fail HTTPCode : " + response.code());
									}
								} else {
									// A null bitmap means the body could not be decoded as an
									// image, and nothing is written.
									Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
									response.close();
									if (null == bitmap) {
										TGSDKUtil.debug("TGCPAD image download fail : not an image");
										if(null != monitorListener) {
											monitorListener.onADFetchFailed(name(), "TGCPAD image download fail : not an image");
										}
										return;
									}
									String filePath = TGSDKUtil.localCachePath();
									File file = new File(filePath, _adconfig.hashimg);
									file.createNewFile();
									try (OutputStream outputStream = new FileOutputStream(file)) {
										// Stores the decoded bitmap encoded again as PNG rather
										// than the raw downloaded bytes.
										bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
										outputStream.flush();
									}

									if(null != preloadListener) {
										preloadListener.onCPADLoaded(name());
									}
								}
							}
						});
	                } catch (MalformedURLException e) {
	                    // A malformed URL or NoSuchMethodError is only printed; no listener is
	                    // told.
	                    e.printStackTrace();
	                } catch (NoSuchMethodError e) {
	                    e.printStackTrace();
	                }
				}
			}
		}
	}

	@Override
	public void preload(Activity activity, TGSDKAD sdkad, TGSDKADConfig adconfig, ITGPreloadListener listener) {
		_adconfig = adconfig;
		preloadListener = listener;
		// Gives TGSDKAD this image's showtimes before the download starts.
		sdkad.setTGCPADCount(_adconfig.hashimg, _adconfig.showtimes);
		
		// preload image
		preloadImage();
	}

	@Override
	public void reloadAd(Activity activity, TGSDKAD sdkad) {
		// Retries only the image step, using the config from the last preload.
		preloadImage();
	}

	@Override
	public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig adconfig) {
		return null;
	}

	@Override
	public boolean couldShow(TGSDKADConfig adconfig) {
		// Uses the stored _adconfig, not the argument. With showlimit 3 and a count of 3 it
		// returns false; a showlimit of 0 or less means no limit.
		long count = _tgsdkad.getTGCPADCount(_adconfig.hashimg);
		long total = _adconfig.showlimit;
		if(total > 0 && count >= total) {
			return false;
		}

		String filePath = TGSDKUtil.localCachePath();
		return new File(filePath, _adconfig.hashimg).exists();
	}

	@Override
	public void setADListener(ITGADListener listener) {
		_listener = listener;
	}

	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener rewardVideoADListener) {
		_rewardAdListener = rewardVideoADListener;
	}

	@Override
	public void setADMonitorListener(ITGADMonitorListener monitorListener) {
		if(null != monitorListener) {
			this.monitorListener = monitorListener;
		}
	}

	@Override
	public void show(Activity activity, TGSDKAD sdkad, TGSDKADConfig adconfig) {
		// Any couldShow failure, a reached limit included, is reported as "adinfo is null".
		if(!couldShow(_adconfig)) {
			if(null != _listener) {
				_listener.onShowFailed(name(), "adinfo is null");
			}
			return;
		}
		
		// Counted before the activity starts, so each call that passes couldShow adds one toward
		// showlimit.
		sdkad.countTGCPAD(_adconfig.hashimg);
		
		Intent intent = new Intent(activity, TGCPADActivity.class);
		// scene and adtype come from the argument config; file, link and cpid come from the stored
		// one.
		intent.putExtra("scene", adconfig.scene);
		String filePath = TGSDKUtil.localCachePath();
		intent.putExtra("file", new File(filePath, _adconfig.hashimg).getAbsolutePath());
		intent.putExtra("link", _adconfig.url);

		intent.putExtra("cpid", _adconfig.toappid);
		intent.putExtra("platform", platformId());
		intent.putExtra("adtype", adconfig.adType());		

		// Set just before launch so the static hooks reach this instance.
		_currentSDK = this;
		activity.startActivityForResult(intent, TG_CP_AD_REQUEST_CODE);
	}

	@Override
	public void back(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {
	}

	@Override
	public void cleanCache() {
		TGSDKUtil.debug(name() + " not support cleanCache");
	}
	
	@Override
	public String toappid() {
		// Null until preload stores a config.
		return null != _adconfig ? _adconfig.toappid : null;
	}

	private void onShowSuccess() {
		if(null != this._listener) {
			this._listener.onShowSuccess(name());
		}
	}
	
	/**
	 * Success grants the reward and reports a click; failure reports the award failed with "user
	 * close ad". Either way the ad listener gets onADClose last.
	 */
	private void doActivityResult(boolean success) {
		if(success) {
			if(null != this._rewardAdListener) {
				this._rewardAdListener.onADAwardSuccess(name());
			}
			if(null != this._listener) {
				this._listener.onADClick(name());
			}
		} else {
			if(null != this._rewardAdListener) {
				this._rewardAdListener.onADAwardFailed(name(), "user close ad");
			}
		}

		if(null != this._listener) {
			this._listener.onADClose(name());
		}
	}
}
