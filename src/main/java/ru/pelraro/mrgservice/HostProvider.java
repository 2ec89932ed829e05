/*
 * Interface with no members; ServerHosts implements it.
 */
package ru.pelraro.mrgservice;

public interface HostProvider {
}
