package edu.teltevex.CAST.polymap.SQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import oracle.jdbc.driver.OracleDriver;

/**
 * Description - ConnectionPool class creates and maintains database
 * connection objects. It extends the <code> Object </code>. It also imports
 * the <code> DriverManager </code> and the <code> OracleDriver </code>, and
 * the <code> Hashtable </code> classes. This class maintains the connect
 * strings and the pools of connection objects.
 */

public class ConnectionPool
{
	// Private variables
	private static Hashtable pools;
	static boolean cleanUpThreadRunning = false;
	static boolean runCleanUpThread = false;

	private int cleanUpThreadSleepTime = 60 * 60 * 1000; // 1 hour
	private int deactivateConnectionTime = 2 * cleanUpThreadSleepTime; // 2
																		// hours
	static CleanUpThread cleanUpThread;

	// Constructor
	public ConnectionPool(String connectionString, int initialSize, int increment)
			throws ClassNotFoundException, SQLException
	{
		// Register the Driver.
		DriverManager.registerDriver(new OracleDriver()); // Registers the
														  // driver

		SingleConnectionPool singleConnectionPool;

		// Setup the pool if it does not exist
		synchronized (ConnectionPool.class)
		{
			if (pools == null)
			{
				pools = new Hashtable();
			}

			// Save Pool information
			if (!pools.containsKey(connectionString))
			{
				// The increment is passed as the maximum number of unused connections as well, so
				// both start equal.
				singleConnectionPool = new SingleConnectionPool(connectionString, initialSize,
						increment, increment);
				pools.put(connectionString, singleConnectionPool);
			}
			else
			{
				// Update the pool information
				singleConnectionPool = (SingleConnectionPool)pools.get(connectionString);
				// On an existing connect string these update methods only ever raise the stored
				// values, never lower them. The maximum number of unused connections follows the
				// increment argument.
				singleConnectionPool.updateIncrement(increment);
				singleConnectionPool.updateInitialSize(initialSize);
				singleConnectionPool.updateMaximumUnusedConnections(increment);
			}
		}

		// Open connections to meet the requested intial size if they do not
		// already exist
		synchronized (pools)
		{
			// Initial size may have changed the singleConnectionPool variable
			// holds the correct connect string
			if (initialSize > singleConnectionPool.getInitialSize())
			{
				singleConnectionPool.setInitialSize(initialSize);
			}

			// This can be zero or negative when the pool already holds at least initialSize
			// connections, and then nothing is opened. Example from main: the second user's pool
			// starts with 2 connections; a later call with initial size 3 opens 3 - 2 = 1 more.
			int newConnections = initialSize - singleConnectionPool.getPool().size();
			for (int i = 0; i < newConnections; i++)
			{
				System.out.println("ConnectionPool: Opening connection to "
						+ hidePassword(connectionString));

				// Create the connection
				Connection newConnection = openConnection(connectionString);

				// Create a ConnnectionInfo object for this connection
				ConnectionInfo newConnectionInfo = new ConnectionInfo();

				// Adding Data type mapping to the connection
				addMapType(newConnection, "MDSYS.SDO_GEOMETRY",
						"edu.teltevex.CAST.polymap.Spatial.SDOGeometry");
				addMapType(newConnection, "MDSYS.SDO_POINT",
						"edu.teltevex.CAST.polymap.Spatial.SDOPoint");
				addMapType(newConnection, "MDSYS.SDO_DIM_ELEMENT",
						"edu.teltevex.CAST.polymap.Spatial.SDODimElement");

				singleConnectionPool.getPool().put(newConnection, newConnectionInfo);

				singleConnectionPool.updateMaximumOpened();
			}
		}

		// Start clean up thread if not already running
		synchronized (ConnectionPool.class)
		{
			// The flag is set by the thread itself in run(), not here. CleanUpThread.run() also
			// checks it, and a second thread that sees it already set returns at once.
			if (!cleanUpThreadRunning && cleanUpThread == null)
			{
				runCleanUpThread = true;
				cleanUpThread = new CleanUpThread(this);
				cleanUpThread.start();
			}
		}
	}

	// Opens a connection for a connect string. The setting polymap.jdbc.url (a system property),
	// when given, names the server that stands in for the one of the connect string.
	private static Connection openConnection(String connectionString) throws SQLException
	{
		String url = System.getProperty("polymap.jdbc.url");
		return DriverManager.getConnection(url != null ? url : connectionString);
	}

	// Masks the password of a connect string of the form user/password@host
	private static String hidePassword(String connectionString)
	{
		if (connectionString == null)
		{
			return String.valueOf(connectionString);
		}
		int at = connectionString.lastIndexOf('@');
		if (at < 0)
		{
			return connectionString;
		}
		// Both searches start at the '@', so the slashes and colons in the host part after it are
		// never seen.
		int slash = connectionString.lastIndexOf('/', at);
		int colon = connectionString.lastIndexOf(':', at);
		// If the last colon before the '@' comes after the last slash, there is no user/password
		// pair to mask, so the string is returned unchanged. A string with no '@' is also returned
		// as is.
		if (slash < 0 || slash < colon)
		{
			return connectionString;
		}
		return connectionString.substring(0, slash + 1) + "****" + connectionString.substring(at);
	}

	/**
	 * Returns an unused connection from the pool of the given connect string,
	 * enlarging the pool if none is free. Returns null for an unknown connect
	 * string.
	 */
	public Connection getConnection(String connectionString) throws SQLException
	{
		// An unknown connect string gives null rather than an exception.
		if (!pools.containsKey(connectionString))
		{
			return null;
		}

		Connection connection = null;
		ConnectionInfo connectionInfo;
		SingleConnectionPool singleConnectionPool = (SingleConnectionPool)pools
				.get(connectionString);

		// Get a handle on the connections
		Hashtable connections = singleConnectionPool.getPool();

		synchronized (singleConnectionPool)
		{
			for (Enumeration connectionList = connections.keys(); connectionList.hasMoreElements();)
			{

				connection = (Connection)connectionList.nextElement();
				connectionInfo = (ConnectionInfo)connections.get(connection);

				if (connectionInfo == null)
				{
					System.out.println("Error: connectionInfo is null");
				}

				// setAutoCommit(true) resets any state left by the last borrower. It also serves
				// as a liveness probe: if it throws, the connection is dropped and a fresh one
				// takes its place under the same checkout.
				if (connectionInfo != null && !connectionInfo.isInUse())
				{
					try
					{
						connection.setAutoCommit(true);
					}
					catch (SQLException s0)
					{
						s0.printStackTrace();
						try
						{
							System.out.println("Bad Connection: Closing connection "
									+ hidePassword(connectionString));
							// The entry is removed before close() is called, so a connection that
							// fails to close is still out of the pool.
							connections.remove(connection);
							connection.close();
						}
						catch (SQLException s1)
						{
							System.out.println("DAMN IT:   I failed to close a database connection to "
									+ hidePassword(connectionString));
							s1.printStackTrace();
						}

						System.out.println("Connection Error: Replacing connection to "
								+ hidePassword(connectionString));
						// If the replacement cannot be opened, the SQLException leaves this
						// method. The broken connection has already been removed by then.
						connection = openConnection(connectionString);
						connectionInfo = new ConnectionInfo();

						// Adding Data type mapping to the connection
						addMapType(connection, "MDSYS.SDO_GEOMETRY",
								"edu.teltevex.CAST.polymap.Spatial.SDOGeometry");
						addMapType(connection, "MDSYS.SDO_POINT",
								"edu.teltevex.CAST.polymap.Spatial.SDOPoint");
						addMapType(connection, "MDSYS.SDO_DIM_ELEMENT",
								"edu.teltevex.CAST.polymap.Spatial.SDODimElement");
					}

					// lastUseTime is stamped at checkout, not at return. cleanUp therefore
					// measures idle time from when the connection was last handed out.
					connectionInfo.setInUse(true);
					connectionInfo.incrementNumberOfTimesUsed();
					connectionInfo.updateLastUseTime();

					// Update the connection info
					connections.put(connection, connectionInfo);
					// The replacement path can put a new key into the table, so the high-water
					// mark is refreshed here too.
					singleConnectionPool.updateMaximumOpened();

					return connection;
				}
			}
		}

		// No connections available. Create more and try again.
		int sizeBefore = connections.size();
		singleConnectionPool.incrementPool();
		if (connections.size() <= sizeBefore)
		{
			throw new SQLException("Could not open a connection to "
					+ hidePassword(connectionString));
		}

		// Retries after growing the pool by the increment. Each round opens up to `increment`
		// connections and then scans again.
		return getConnection(connectionString);
	}

	// Takes a connection and sets its status to not busy.
	public void returnConnection(Connection returnedConnection)
	{

		for (Enumeration poolList = pools.keys(); poolList.hasMoreElements();)
		{
			String connectionString = (String)poolList.nextElement();
			SingleConnectionPool singleConnectionPool = (SingleConnectionPool)pools
					.get(connectionString);
			// The pools are searched in turn and the search stops at the first pool that holds the
			// connection. A connection that no pool holds is ignored without any message.
			if (singleConnectionPool.returnConnection(returnedConnection))
			{
				break;
			}
		}
	}

	// Takes a connection and sets its status to not busy.
	public void returnConnection(String connectionString, Connection returnedConnection)
	{
		// Make sure the connect string is valid
		if (!pools.containsKey(connectionString))
		{
			return;
		}

		SingleConnectionPool singleConnectionPool = (SingleConnectionPool)pools
				.get(connectionString);
		if (!singleConnectionPool.returnConnection(returnedConnection))
		{
			System.out.println("Failed to return connection");
		}
	}

	// Method to add user types to the type map associated with a connection
	// object
	public void addMapType(Connection connection, String typeName, String typeClass)
	{
		try
		{
			// Get the original JDBC map
			Map map = connection.getTypeMap();
			// A driver may return no type map. In that case a new map is built, so the three
			// spatial types can still be registered.
			if (map == null)
			{
				map = new Hashtable();
			}

			// Attempt to add the user type to the map.
			try
			{
				// If the Java class is missing, the error is printed and the map is set without
				// that entry. The connection is still used.
				map.put(typeName, Class.forName(typeClass));
			}
			catch (java.lang.ClassNotFoundException e)
			{
				System.out.println(e);
			}
			connection.setTypeMap(map);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public void closePool(String connectionString)
	{
		// The connect string must be a known pool key.
		SingleConnectionPool singleConnectionPool = (SingleConnectionPool)pools
				.get(connectionString);
		Hashtable pool = singleConnectionPool.getPool();
		if (pool != null)
		{
			synchronized (pool)
			{
				for (Enumeration connnectionList = pool.keys(); connnectionList.hasMoreElements();)
				{
					Connection connection = (Connection)connnectionList.nextElement();

					// Close the connection
					try
					{
						System.out.println("Closing connection "
								+ hidePassword(connectionString));
						// pool.remove runs only after a successful close(). A connection whose
						// close fails stays in the table, but line 319 drops the whole pool
						// anyway.
						connection.close();
						pool.remove(connection);
					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		pools.remove(connectionString);
	}

	public static void closePool()
	{

		if (pools != null)
		{
			synchronized (pools)
			{
				for (Enumeration poolList = pools.keys(); poolList.hasMoreElements();)
				{
					String connectionString = (String)poolList.nextElement();
					SingleConnectionPool singleConnectionPool = (SingleConnectionPool)pools
							.get(connectionString);
					Hashtable pool = singleConnectionPool.getPool();
					if (pool != null)
					{
						for (Enumeration connnectionList = pool.keys(); connnectionList
								.hasMoreElements();)
						{
							Connection connection = (Connection)connnectionList.nextElement();

							// Close the connection
							try
							{
								System.out.println("Closing connection "
										+ hidePassword(connectionString));
								connection.close();
								pool.remove(connection);
							}
							catch (SQLException e)
							{
								e.printStackTrace();
							}
						}
					}
					pools.remove(connectionString);
				}
			}
		}
		runCleanUpThread = false;
		// Interrupting cuts the hour-long sleep short, so the thread sees runCleanUpThread false
		// without waiting out the interval.
		if (cleanUpThread != null)
		{
			cleanUpThread.interrupt();
		}
	}

	public void cleanUp()
	{
		// Close surplus unused connections that have been idle longer than
		// deactivateConnectionTime, then top up pools that are short of
		// unused connections
		if (pools != null)
		{
			synchronized (pools)
			{
				for (Enumeration poolList = pools.keys(); poolList.hasMoreElements();)
				{
					String connectionString = (String)poolList.nextElement();
					SingleConnectionPool singleConnectionPool = (SingleConnectionPool)pools
							.get(connectionString);
					Hashtable pool = singleConnectionPool.getPool();
					if (pool != null)
					{
						int unusedConnections = 0;
						int totalConnections = 0;
						int maximumUnusedConnections = singleConnectionPool
								.getMaximumUnusedConnections();
						int initialSize = singleConnectionPool.getInitialSize();
						ConnectionInfo connectionInfo;
						for (Enumeration connnectionList = pool.keys(); connnectionList
								.hasMoreElements();)
						{
							Connection connection = (Connection)connnectionList.nextElement();
							connectionInfo = (ConnectionInfo)pool.get(connection);
							totalConnections++;
							if (!connectionInfo.isInUse())
							{
								unusedConnections++;
								// Counts are taken in enumeration order. A connection is closed
								// only if all of these hold: more than maximumUnusedConnections
								// unused ones have been seen so far, more than initialSize
								// connections have been counted in total, and its idle time is
								// over deactivateConnectionTime. Example: with initialSize 3 and
								// maximum unused 3, the first three unused connections are always
								// kept.
								if (unusedConnections > maximumUnusedConnections
										&& totalConnections > initialSize)
								{
									// deactivateConnectionTime is 2 * 3,600,000 = 7,200,000 ms,
									// measured from the last checkout.
									if ((Calendar.getInstance().getTimeInMillis() - connectionInfo
											.getLastUseTime()) > deactivateConnectionTime)
									{
										pool.remove(connection);

										// Close the connection
										try
										{
											System.out.println("Automatically Closing connection "
													+ hidePassword(connectionString) + "    Connections remaining = "
													+ pool.size());

											// Close the connection
											connection.close();
										}
										catch (Exception s)
										{
											System.out.println("CURSES: Failed to close connection to "
													+ hidePassword(connectionString));
											s.printStackTrace();
										}
									}
								}
							}
						}

						// The pool is topped up only when it is more than two short, and it is
						// then filled back to the maximum. Example: maximum 5, unused 2: 2 < 3, so
						// 5 - 2 = 3 connections are opened. With a maximum of 2 or less, nothing
						// is ever opened here.
						if (unusedConnections < (maximumUnusedConnections - 2))
						{
							// Open up additional connections
							for (int i = 0; i < (maximumUnusedConnections - unusedConnections); i++)
							{
								// A failed open is printed and the loop moves on, so the top-up
								// can end short.
								try
								{
									System.out.println("Automatically Opening connection "
											+ hidePassword(connectionString));
									// Create the connection
									Connection newConnection = openConnection(connectionString);

									// Create a ConnnectionInfo object for this
									// connection
									ConnectionInfo newConnectionInfo = new ConnectionInfo();

									// Adding Data type mapping to the connection
									addMapType(newConnection, "MDSYS.SDO_GEOMETRY",
											"edu.teltevex.CAST.polymap.Spatial.SDOGeometry");
									addMapType(newConnection, "MDSYS.SDO_POINT",
											"edu.teltevex.CAST.polymap.Spatial.SDOPoint");
									addMapType(newConnection, "MDSYS.SDO_DIM_ELEMENT",
											"edu.teltevex.CAST.polymap.Spatial.SDODimElement");

									pool.put(newConnection, newConnectionInfo);

									singleConnectionPool.updateMaximumOpened();
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	}

	public static class CleanUpThread
		extends Thread
	{
		private final ConnectionPool connectionPool;

		public CleanUpThread(ConnectionPool connectionPool)
		{
			this.connectionPool = connectionPool;

		}

		public void run()
		{
			// Test to make sure only one thread is started up

			synchronized (this)
			{
				if (cleanUpThreadRunning)
				{
					return;
				}
				cleanUpThreadRunning = true;
			}

			// closePool() clears runCleanUpThread and interrupts the sleep. The loop then runs
			// cleanUp() once more over the emptied pools and exits.
			while (runCleanUpThread)
			{
				try
				{
					// Sleep the cleanup thread
					sleep(connectionPool.cleanUpThreadSleepTime);
				}
				catch (InterruptedException e)
				{
					//Don't do anything to stop a quiet shutdown
				}
				connectionPool.cleanUp();
			}
			System.out.println("Stopping clean up thread");
		}
	}

	public void print()
	{

		if (pools != null)
		{
			for (Enumeration poolList = pools.keys(); poolList.hasMoreElements();)
			{
				String connectionString = (String)poolList.nextElement();
				SingleConnectionPool singleConnectionPool = (SingleConnectionPool)pools
						.get(connectionString);

				System.out.println("Pool " + hidePassword(connectionString) + "   Initial Size: "
						+ singleConnectionPool.getInitialSize() + "   Increment: "
						+ singleConnectionPool.getIncrement() + "   Unused Connections Allowed: "
						+ singleConnectionPool.getMaximumUnusedConnections()
						+ "   Maximum Opened: " + singleConnectionPool.getMaximumOpened());

				Hashtable pool = singleConnectionPool.getPool();
				int maximumUnusedConnections = singleConnectionPool.getMaximumUnusedConnections();
				int initialSize = singleConnectionPool.getInitialSize();
				ConnectionInfo connectionInfo;
				for (Enumeration connnectionList = pool.keys(); connnectionList.hasMoreElements();)
				{
					Connection connection = (Connection)connnectionList.nextElement();
					connectionInfo = (ConnectionInfo)pool.get(connection);
					System.out.println("    Connection In Use: " + connectionInfo.isInUse()
							+ "   Create Time: " + connectionInfo.getCreateTime()
							+ "   Last Used Time: " + connectionInfo.getLastUseTime()
							+ "   Times Used: " + connectionInfo.getNumberOfTimesUsed());
				}
			}
		}
	}

	/**
	 * Holds per-connection state. All times are milliseconds from
	 * Calendar.getInstance().getTimeInMillis().
	 */
	public class ConnectionInfo
	{
		boolean inUse;
		long numberOfTimesUsed;
		long createTime;
		long lastUseTime;

		public ConnectionInfo()
		{
			inUse = false;

			numberOfTimesUsed = 0;
			createTime = Calendar.getInstance().getTimeInMillis();
			lastUseTime = Calendar.getInstance().getTimeInMillis();
		}

		public boolean isInUse()
		{
			return inUse;
		}

		/**
		 * This is the time elapsed since the last checkout, not since the last return.
		 */
		public long getDownTime()
		{
			return Calendar.getInstance().getTimeInMillis() - lastUseTime;
		}

		public long getAge()
		{
			return Calendar.getInstance().getTimeInMillis() - createTime;
		}

		public long getCreateTime()
		{
			return createTime;
		}

		public long getLastUseTime()
		{
			return lastUseTime;
		}

		public long getNumberOfTimesUsed()
		{
			return numberOfTimesUsed;
		}

		public void incrementNumberOfTimesUsed()
		{
			numberOfTimesUsed++;
		}

		public void setInUse(boolean inUse)
		{
			this.inUse = inUse;
		}

		public void updateLastUseTime()
		{
			lastUseTime = Calendar.getInstance().getTimeInMillis();
		}
	}

	/**
	 * Description The <code> SingleConnectionPool </code> keeps the
	 * connections and settings for one connect string.
	 */
	public class SingleConnectionPool
	{
		/**
		 * The table maps each Connection to its ConnectionInfo. The live pool size is the table's
		 * size.
		 */
		Hashtable pool;
		String connectionString;
		int initialSize = 0;
		int increment = 0;
		int maximumUnusedConnections = 0;
		int maximumOpened = 0;

		public SingleConnectionPool(String connectionString, int initialSize, int increment,
				int maximumUnusedConnections) throws SQLException
		{
			pool = new Hashtable();
			this.connectionString = connectionString;
			this.maximumUnusedConnections = maximumUnusedConnections;
			this.initialSize = initialSize;
			this.increment = increment;

			// Create an initial set of connections
			synchronized (ConnectionPool.pools)
			{
				for (int i = 0; i < initialSize; i++)
				{

					System.out.println("SingleConnectionPool: Opening connection to "
							+ hidePassword(connectionString));

					// Create a ConnnectionInfo object for this connection
					ConnectionInfo newConnectionInfo = new ConnectionInfo();

					Connection newConnection = openConnection(connectionString);

					// Adding Data type mapping to the connection
					addMapType(newConnection, "MDSYS.SDO_GEOMETRY",
							"edu.teltevex.CAST.polymap.Spatial.SDOGeometry");
					addMapType(newConnection, "MDSYS.SDO_POINT",
							"edu.teltevex.CAST.polymap.Spatial.SDOPoint");
					addMapType(newConnection, "MDSYS.SDO_DIM_ELEMENT",
							"edu.teltevex.CAST.polymap.Spatial.SDODimElement");
					pool.put(newConnection, newConnectionInfo);

					updateMaximumOpened();
				}
			}
		}

		public void incrementPool()
		{

			// Each failed open is printed and skipped. The pool can grow by fewer than `increment`
			// connections, or by none.
			for (int i = 0; i < increment; i++)
			{
				try
				{
					System.out.println("Incremental: Opening connection to "
							+ hidePassword(connectionString));

					Connection newConnection = openConnection(connectionString);

					// Create a ConnnectionInfo object for this connection
					ConnectionInfo newConnectionInfo = new ConnectionInfo();

					// Adding Data type mapping to the connection
					addMapType(newConnection, "MDSYS.SDO_GEOMETRY",
							"edu.teltevex.CAST.polymap.Spatial.SDOGeometry");
					addMapType(newConnection, "MDSYS.SDO_POINT",
							"edu.teltevex.CAST.polymap.Spatial.SDOPoint");
					addMapType(newConnection, "MDSYS.SDO_DIM_ELEMENT",
							"edu.teltevex.CAST.polymap.Spatial.SDODimElement");

					pool.put(newConnection, newConnectionInfo);

					updateMaximumOpened();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// Takes a connection and sets its status to not busy.
		public boolean returnConnection(Connection connection)
		{
			// Does this pool hold the connection?
			if (!pool.containsKey(connection))
			{
				return false;
			}
			ConnectionInfo connectionInfo = (ConnectionInfo)pool.get(connection);
			// Only the in-use flag is cleared here. The last use time and the use count change
			// only at checkout.
			connectionInfo.setInUse(false);
			return true;
		}

		public Hashtable getPool()
		{
			return pool;
		}

		public int getInitialSize()
		{
			return initialSize;
		}

		public void setInitialSize(int intitialSize)
		{
			this.initialSize = intitialSize;
		}

		public int getIncrement()
		{
			return increment;
		}

		public int getMaximumUnusedConnections()
		{
			return maximumUnusedConnections;
		}

		public int getMaximumOpened()
		{
			return maximumOpened;
		}

		public void updateInitialSize(int initialSize)
		{
			if (initialSize > this.initialSize)
			{
				this.initialSize = initialSize;
			}
		}

		public void updateIncrement(int increment)
		{
			if (increment > this.increment)
			{
				this.increment = increment;
			}
		}

		public void updateMaximumUnusedConnections(int maximumUnusedConnections)
		{
			if (maximumUnusedConnections > this.maximumUnusedConnections)
			{
				this.maximumUnusedConnections = maximumUnusedConnections;
			}
		}

		/**
		 * This is a high-water mark of the pool size. It is never lowered when connections are
		 * closed.
		 */
		public void updateMaximumOpened()
		{
			if (maximumOpened < pool.size())
			{
				maximumOpened = pool.size();
			}
		}
	}

	public static void main(String[] args)
	{
		ConnectionPool connectionPool = null;
		try
		{

			// Connection pools for two accounts
			connectionPool = new ConnectionPool(
					"jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01", 2, 1);
			// Example: APP_USER_ONE starts with 2 connections and an increment of 1, so its third
			// to sixth requests below each grow the pool by one, to 6 connections.
			new ConnectionPool(
					"jdbc:oracle:thin:APP_USER_TWO/PASSWORD@db.example:1521:DB01", 2, 1);

			// Enlarge the second pool
			new ConnectionPool(
					"jdbc:oracle:thin:APP_USER_TWO/PASSWORD@db.example:1521:DB01", 3, 3);

			// See what is there
			connectionPool.print();

			// Get and lock connections
			Connection connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			Connection connection2 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			Connection connection3 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			Connection connection4 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			Connection connection5 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			Connection connection6 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			Connection connection7 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_TWO/PASSWORD@db.example:1521:DB01");
			Connection connection8 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_TWO/PASSWORD@db.example:1521:DB01");
			Connection connection9 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_TWO/PASSWORD@db.example:1521:DB01");
			Connection connection10 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_TWO/PASSWORD@db.example:1521:DB01");
			Connection connection11 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_TWO/PASSWORD@db.example:1521:DB01");
			Connection connection12 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_TWO/PASSWORD@db.example:1521:DB01");
			Connection connection13 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_TWO/PASSWORD@db.example:1521:DB01");
			Connection connection14 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_TWO/PASSWORD@db.example:1521:DB01");

			// See what is there
			connectionPool.print();

			// Wait 15 seconds
			Thread.sleep(15 * 1000);

			// See what is there
			connectionPool.print();

			// Release connections
			connectionPool.returnConnection(connection1);
			connectionPool.returnConnection(connection3);
			connectionPool.returnConnection(connection5);
			connectionPool.returnConnection(connection6);
			connectionPool.returnConnection(connection8);
			connectionPool.returnConnection(connection10);
			connectionPool.returnConnection(connection13);
			connectionPool.returnConnection(connection14);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connection2 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");

			// Return the connections
			connectionPool.returnConnection(connection1);
			connectionPool.returnConnection(connection2);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connection2 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");

			// Return the connections
			connectionPool.returnConnection(connection1);
			connectionPool.returnConnection(connection2);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connection2 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");

			// Return the connections
			connectionPool.returnConnection(connection1);
			connectionPool.returnConnection(connection2);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connection2 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");

			// Return the connections
			connectionPool.returnConnection(connection1);
			connectionPool.returnConnection(connection2);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connection2 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");

			// Return the connections
			connectionPool.returnConnection(connection1);
			connectionPool.returnConnection(connection2);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connection2 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");

			// Return the connections
			connectionPool.returnConnection(connection1);
			connectionPool.returnConnection(connection2);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connection2 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");

			// Return the connections
			connectionPool.returnConnection(connection1);
			connectionPool.returnConnection(connection2);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connectionPool.returnConnection(connection1);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connectionPool.returnConnection(connection1);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connectionPool.returnConnection(connection1);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connectionPool.returnConnection(connection1);

			// Get and lock connections to recycle some close connections
			connection1 = connectionPool
					.getConnection("jdbc:oracle:thin:APP_USER_ONE/PASSWORD@db.example:1521:DB01");
			connectionPool.returnConnection(connection1);

			// See what is there
			connectionPool.print();

			// Wait 15 seconds
			Thread.sleep(15 * 1000);

			// See what is there
			connectionPool.print();

			// Close all pools
			ConnectionPool.closePool();

		}
		catch (Exception e)
		{
			// Close all pools
			ConnectionPool.closePool();
			e.printStackTrace();
		}
	}
}
