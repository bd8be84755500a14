/*
 * OpenFeint delegate that stores the application but overrides none of the base-class methods.
 */
package com.obvora.drparking;

import com.openfeint.api.OpenFeintDelegate;

class OpenFeintSetupDelegate extends OpenFeintDelegate {

    final DrParkingApplication application;

    OpenFeintSetupDelegate(DrParkingApplication application) {
        this.application = application;
    }

}
