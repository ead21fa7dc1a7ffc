package unnamed

/** The app's debug log under the name the QR composer's views use. */
typealias ReportLogger = Logger
