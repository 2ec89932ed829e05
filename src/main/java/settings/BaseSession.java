package settings;

import com.my.target.a0_2;

import config.SessionConfig;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for sessions built from an id and a string. The SessionConfig and the a0_2.a_2 instance
 * both receive the same id.
 */
public abstract class BaseSession {
    public final AtomicBoolean started = new AtomicBoolean();

    public final SessionConfig config;
    public final a0_2.a_2 tracker;

    public BaseSession(int id, String str) {
        this.config = new SessionConfig(id, str);
        this.tracker = new a0_2.a_2(id);
    }
}
