/*
 * Callback contract that inspects one migration record within a scan task, alongside shared
 * migration counters; failures surface as security or I/O exceptions.
 */
package com.soldevia.security.callback;

import com.soldevia.security.migration.model.MigrationCounters;
import com.soldevia.security.migration.model.MigrationRecord;
import com.soldevia.security.model.ScanTask;

import java.io.IOException;

public interface SecurityCheck {
  void inspect(MigrationRecord record, ScanTask task, MigrationCounters counters)
      throws com.soldevia.security.exceptions.SecurityException, IOException;
}
