package data;

import config.SupportConfig;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

/** The support widget's configuration: the options it was opened with. */
public class SupportDataSource implements SupportConfig {
    public final MyComSupportParams params;

    public SupportDataSource(MyComSupportParams params) {
        this.params = params;
    }
}
