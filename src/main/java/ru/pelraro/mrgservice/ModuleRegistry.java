/*
 * Holds a public, mutable list of service modules, empty at construction.
 */
package ru.pelraro.mrgservice;

import java.util.ArrayList;
import java.util.List;

public class ModuleRegistry {
   public List<ServiceModule> modules = new ArrayList<>();
}
