/*
 * Facebook contract joining the authentication and social calls with access to app settings.
 */
package ru.pelraro.mrgservice.facebook;

import settings.AppSettings;

import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.social.MRGSSocial;

public interface Facebook extends MRGSAuthentication, MRGSSocial {

    AppSettings getAppSettings();
}
