/*
 * An empty marker interface with no methods; SupportFragment implements it.
 */
package ru.pelraro.mrgservice.support.internal.ui.support.v2;

public interface SupportFragmentMarker {
}
