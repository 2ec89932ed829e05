/*
 * Keeps the billing mode, "production" by default. Only the option values "test" and "production"
 * change it, while other values and null leave it unchanged.
 */
package ru.pelraro.mrgservice;

public class ConfigurableBilling extends ConfigFlags {
    public String mode = "production";
    
    @Override
    public void applyOption(String option, String value) {
        super.applyOption(option, value);
        if (value == null) return;
        
        if (option.equals("mode")) {
            if (value.equals("test")) {
                mode = "test";
            } else if (value.equals("production")) {
                mode = "production";
            }
        }
    }
}
