package bolts.applink;

import android.net.Uri;

import bolts.AppLink;
import bolts.Task;

public interface AppLinkResolver {
    Task<AppLink> getAppLinkFromUrlInBackground(Uri uri);
}
