/*
 * Picks a BillingService implementation from the "billing" entry of an options bundle and wraps it
 * in one static BillingDelegate that forwards every call to it. initialize logs why the options
 * are unusable but carries on anyway, falling back to the default service. Any Throwable while
 * constructing the chosen service selects w0_2 instead.
 */
package ru.pelraro.mrgservice.internal;

import android.content.Context;
import android.os.Bundle;

import com.google.android.play.core.assetpacks.w0_2;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.utils.optional.Consumer;

public class BillingDelegate implements BillingService
{
    public final BillingService delegate;

    public static BillingDelegate instance = null;

    /**
     * Must run before instance is read, since instance stays null until then; each call replaces
     * the previous instance.
     */
    public static void initialize(Bundle options)
    {
        MRGSLog.function();
        if (options == null)
        {
            MRGSLog.vp("b" + " cannot init, cause options is null");
        }
        else if (options.isEmpty())
        {
            MRGSLog.vp("b" + " cannot init, cause options is empty");
        }
        else if (!options.containsKey("billing"))
        {
            MRGSLog.vp("b" + " cannot init, cause billing type not found");
        }

        // Stays null when the checks above failed, which leads to the default service below.
        String billingType = null;
        if (options != null && options.containsKey("billing"))
        {
            billingType = (String) options.get("billing");
        }

        BillingService billing;
        try
        {
            // Any value other than "huawei" or "facebook-cloud", including none, selects
            // DefaultBillingService.
            if ("huawei".equals(billingType))
            {
                billing = new huaweistore.HuaweiBillingService();
            }
            else if ("facebook-cloud".equals(billingType))
            {
                billing = new social.facebook.FacebookLoginHandler();
            }
            else
            {
                billing = new defaultstore.DefaultBillingService();
            }
        } catch (Throwable e)
        {
            MRGSLog.vp("b" + " createInstance, failed: " + e);
            billing = new w0_2();
        }

        instance = new BillingDelegate(billing);
    }

    public BillingDelegate(BillingService billing)
    {
        this.delegate = billing;
    }


    /**
     * Both methods pass straight through to the wrapped service.
     */
    @Override
    public void fetchIdentifier(Consumer<String> callback)
    {
        delegate.fetchIdentifier(callback);
    }

    @Override
    public void attach(Context context)
    {
        delegate.attach(context);
    }
}
