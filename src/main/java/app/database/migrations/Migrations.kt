/*
 * Holds the chain of Room schema migrations, each moving the database exactly one version up, from
 * 1 to 15. Every step before the last opens a transaction, runs its CREATE or ALTER statements,
 * marks success and ends the transaction in finally. A failing statement therefore skips the
 * success mark, and that whole step is rolled back before the exception reaches Room. Steps only
 * create tables or append columns, so existing rows survive and new columns read NULL or their
 * declared default. Upgrading from version 5, for example, runs migration5To6 through
 * migration14To15 in that order.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migrations {
    /**
     * Creates users with a text primary key. Name is NOT NULL with no default, so every insert
     * must supply both id and name.
     */
    @JvmField val migration1To2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    execSQL(
                        "CREATE TABLE `users` " +
                                "(`id` TEXT NOT NULL, " +
                                "`name` TEXT NOT NULL, " +
                                " PRIMARY KEY(`id`))"
                    )
                    // Must follow every statement, because endTransaction commits only when this
                    // mark is set and otherwise rolls back.
                    setTransactionSuccessful()
                } finally {
                    // Runs even when execSQL throws, so the transaction is always closed and the
                    // exception continues to Room after the rollback.
                    endTransaction()
                }
            }
        }
    }

    @JvmField val migration2To3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // Both columns are nullable with no default, so users rows that existed before
                    // version 3 read NULL for lost_frames and ping.
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `lost_frames` INTEGER"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `ping` INTEGER"
                    )
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }

    @JvmField val migration3To4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // Every column is NOT NULL with no default, so each insert must supply all five
                    // values.
                    execSQL(
                        "CREATE TABLE `cards` " +
                                "(`id` TEXT NOT NULL, " +
                                "`expiration` TEXT NOT NULL, " +
                                "`end` TEXT NOT NULL, " +
                                "`is_active` INTEGER NOT NULL, " +
                                "`payment_system` TEXT NOT NULL, " +
                                " PRIMARY KEY(`id`))"
                    )
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }

    @JvmField val migration4To5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // Nullable TEXT, so existing users rows read NULL for pk_plan until they are
                    // written again.
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `pk_plan` TEXT"
                    )
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }

    @JvmField val migration5To6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is
                    // given, hence DEFAULT '' here and on the other NOT NULL text columns. An
                    // existing row ends up with my_games_id, first_name, last_name, nick_name,
                    // email, sex and plan_name as '', and is_subscription_active as 0. Avatar_url,
                    // minutes_balance, minutes_played, subscribed_till and subscribe_price read
                    // NULL.
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `my_games_id` TEXT NOT NULL DEFAULT ''"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `avatar_url` TEXT"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `first_name` TEXT NOT NULL DEFAULT ''"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `last_name` TEXT NOT NULL DEFAULT ''"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `nick_name` TEXT NOT NULL DEFAULT ''"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `email` TEXT NOT NULL DEFAULT ''"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `sex` TEXT NOT NULL DEFAULT ''"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `minutes_balance` INTEGER"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `minutes_played` INTEGER"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `is_subscription_active` INTEGER NOT NULL DEFAULT 0"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `plan_name` TEXT NOT NULL DEFAULT ''"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `subscribed_till` INTEGER"
                    )
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `subscribe_price` TEXT"
                    )
                    // The thirteen new users columns commit together, so if any one ALTER fails,
                    // none of them is kept.
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }

    @JvmField val migration6To7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // This step alters games rather than users, so a games table must already
                    // exist at version 6. Otherwise the statement throws and this step rolls back.
                    execSQL(
                        "ALTER TABLE `games` " +
                                "ADD COLUMN `is_support_gamepad` INTEGER"
                    )
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }

    @JvmField val migration7To8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // Nullable TEXT, so users rows from version 7 read NULL for subscribe_slug.
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `subscribe_slug` TEXT"
                    )
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }

    @JvmField val migration8To9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // Every plans column except lines is NOT NULL with no default, so inserts must
                    // supply id, name, price, original_id, minutes and type.
                    execSQL(
                        "CREATE TABLE `plans` " +
                                "(`id` TEXT NOT NULL, " +
                                "`name` TEXT NOT NULL, " +
                                "`price` TEXT NOT NULL, " +
                                "`original_id` INTEGER NOT NULL, " +
                                "`minutes` INTEGER NOT NULL, " +
                                "`type` INTEGER NOT NULL, " +
                                "`lines` TEXT, " +
                                " PRIMARY KEY(`id`))"
                    )

                    // Shares the transaction with the plans table, so version 9 gets both changes
                    // or neither. DEFAULT 0 is required because the column is NOT NULL, and
                    // existing users read 0.
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `is_terms_outdated` INTEGER  NOT NULL DEFAULT 0"
                    )
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }

    @JvmField val migration9To10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // Nullable TEXT, so plans rows stored at version 9 read NULL for label.
                    execSQL(
                        "ALTER TABLE `plans` " +
                                "ADD COLUMN `label` TEXT"
                    )
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }


    @JvmField val migration10To11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // Game_id is both the primary key and a foreign key, so each game has at most
                    // one row here. With SQLite foreign-key enforcement on, deleting a games row
                    // also deletes its row here through ON DELETE CASCADE.
                    execSQL(
                        "CREATE TABLE `game_default_launchers` " +
                                "(`game_id` INTEGER NOT NULL, " +
                                "`launcher_id` INTEGER NOT NULL, " +
                                " FOREIGN KEY(`game_id`) REFERENCES `games`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE, " +
                                "PRIMARY KEY(`game_id`))"
                    )
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }

    @JvmField val migration11To12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // Nullable INTEGER, so existing users rows read NULL for overlimit_id.
                    execSQL(
                        "ALTER TABLE `users` " +
                                "ADD COLUMN `overlimit_id` INTEGER"
                    )
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }


    @JvmField val migration12To13 = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // Adds a second column to games, again nullable, so existing games rows read
                    // NULL for is_on_maintenance.
                    execSQL(
                        "ALTER TABLE `games` " +
                                "ADD COLUMN `is_on_maintenance` INTEGER"
                    )
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }

    @JvmField val migration13To14 = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.apply {
                beginTransaction()
                try {
                    // Nullable TEXT, so plans rows from earlier versions read NULL for discount.
                    execSQL(
                        "ALTER TABLE `plans` " +
                                "ADD COLUMN `discount` TEXT"
                    )
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }

    /** Keeps whether the plan renews (the profile's is_subscription_prolongs); existing rows read NULL until the next profile load. */
    @JvmField val migration14To15 = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Runs its one statement directly, without the beginTransaction and endTransaction
            // pair that the earlier steps open themselves.
            database.execSQL("ALTER TABLE `users` ADD COLUMN `is_subscription_prolongs` INTEGER")
        }
    }
}
