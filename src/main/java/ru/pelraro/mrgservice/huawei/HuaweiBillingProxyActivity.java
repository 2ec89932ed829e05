/*
 * Launches the Huawei in-app purchase resolution carried in a StatusFix extra and hands the
 * outcome to the HuaweiBilling singleton. On first creation onCreate reads the "resolution" extra
 * and starts either its PendingIntent's sender or its plain Intent for a result under one request
 * code. On recreation the activity restores the same object from saved state and does not start
 * the flow again. onActivityResult parses the response code and purchase data from the returned
 * intent, forwards both, and finishes.
 */
package ru.pelraro.mrgservice.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;

import ru.pelraro.mrgservice.HuaweiBilling;
import ru.pelraro.mrgservice.MRGSLog;

public class HuaweiBillingProxyActivity extends Activity
{
    /**
     * Tags the launched purchase flow so onActivityResult can tell its result apart from any
     * other.
     */
    private static final int REQUEST_CODE_BUY = 100;

    public StatusFix resolution;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BUY)
        {
            int libCode = IapClientHelper.parseRespCodeFromIntent(data);
            // A cancelled or failed result is only logged here; it is still parsed and forwarded
            // so HuaweiBilling sees every outcome, including the non-zero library code.
            if (resultCode != Activity.RESULT_OK || libCode != 0)
            {
                MRGSLog.vp("ProxyBillingActivity Activity finished with resultCode "
                        + resultCode + " and billing's responseCode: " + libCode);
            }

            IapClient mClient = Iap.getIapClient(this);
            PurchaseResultInfo purchaseResultInfo = mClient.parsePurchaseResultInfoFromIntent(data);

            // A libCode of 0 together with RESULT_OK is the only case not logged above as a
            // problem.
            HuaweiBilling.getInstance().onPurchaseResult(libCode, purchaseResultInfo);
        } else
        {
            MRGSLog.vp("ProxyBillingActivity Got onActivityResult with wrong requestCode: " +
                    requestCode + "; skipping...");
        }
        // Runs on both branches, so the activity closes after any result it receives.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The bundle is null only on first creation; starting the flow again after recreation
        // would launch a second purchase screen.
        if (savedInstanceState == null)
        {
            MRGSLog.vp("ProxyBillingActivity Launching Huawei Store billing flow");
            resolution = getIntent().getParcelableExtra("resolution");
            try
            {
                boolean hasResolution = resolution.resolutionPendingIntent != null
                        || resolution.resolutionIntent != null;
                if (hasResolution)
                {
                    // When both are present, the PendingIntent wins over the plain Intent.
                    if (resolution.resolutionPendingIntent != null)
                    {
                        startIntentSenderForResult(resolution.resolutionPendingIntent.getIntentSender(),
                                REQUEST_CODE_BUY, null, 0, 0, 0);
                    } else
                    {
                        startActivityForResult(resolution.resolutionIntent, REQUEST_CODE_BUY);
                    }
                }
            } catch (IntentSender.SendIntentException e)
            {
                MRGSLog.vp(
                        "ProxyBillingActivity Got exception while trying to start a purchase flow: " + e);
                // Reports failure with code -1 and no purchase data, since no flow could be
                // started.
                HuaweiBilling.getInstance().onPurchaseResult(-1, null);
                finish();
            }
        } else
        {
            MRGSLog.vp("ProxyBillingActivity Launching Play Store billing flow from savedInstanceState");
            // The flow started before recreation still delivers its result to onActivityResult, so
            // only the resolution is restored.
            resolution = savedInstanceState.getParcelable("resolution");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saved so the recreation branch of onCreate can restore it without relaunching.
        outState.putParcelable("resolution", resolution);
    }
}
