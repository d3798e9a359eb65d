/*
 * Passes a Baidu location fix to CreditCard1Fragment's nearby-card query. Null results, results of
 * other types, and fixes whose district is an empty string are ignored.
 */
package com.action.auth;

import com.baidu.location.BDLocation;
import com.melvitix.core.callback.ObserverCallback;

class LocationResultCallback implements ObserverCallback {
		
		final CreditCard1Fragment fragment;
		
		LocationResultCallback(CreditCard1Fragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void setResult(Object result) {
			if (result != null && result instanceof BDLocation) {
				BDLocation location = (BDLocation) result;
				if (!"".equals(location.getDistrict())) {
					fragment.queryNearbyCards(location);
				}
			}
		}
		
	}
