/*
 * Opens the app's ORMLite-backed SQLite database at version 2 and keeps its schema current.
 * onCreate builds the single entity table. onUpgrade walks one version step at a time: for each
 * step it reads a named element of an XML asset and runs that element's CDATA SQL statements in
 * one transaction. If no step succeeds, the table is dropped and recreated, which loses its rows.
 * getInstance hands out one helper obtained through OpenHelperManager, and newDaoSession returns
 * the shared DaoSession.
 */
package com.taobao.quatavio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.taobao.quatavio.im.TjUserInfoEntity;
import com.taobao.quatavio.utils.LogUtil;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /************* Debug *************/
    private static final String TAG = "DatabaseHelper";
    /**
     * Raising this number makes SQLite call onUpgrade on existing installs, with the stored
     * version as oldVersion and this value as newVersion.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "ShoppingStreet.db";
    /************* instance *************/
    private static DatabaseHelper mInstance;

    private Context mContext;

    /************* 定义升级语句 *************/
    private static final String UPGRADE_SQL_FILE_PATH = "UpgradeSQL.xml";
    /**
     * Names the XML element for one upgrade step. For version 1 to 2, String.format gives
     * "From1To2".
     */
    private static final String UPGRADE_SQL_KEY = "From%1$dTo%2$d";

    public static DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            // The first call builds the helper through OpenHelperManager, which uses the public
            // Context constructor below. The result is kept, so later calls skip the manager and
            // ignore their context.
            mInstance = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return mInstance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            createAllTables(connectionSource);

            LogUtil.logV(TAG, "Create table");
        } catch (SQLException e) {
            LogUtil.logE(TAG, "Can\'t create database, " + e.getMessage());
            // Rethrowing unchecked makes opening the database fail instead of leaving it without
            // its table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.logD(TAG, "开始升级数据库，从[" + oldVersion + "]至[" + newVersion + "]");
        boolean hasUpgradeSuccess = false;

        // Example: oldVersion 1 and newVersion 3 run i=0 with key From1To2, then i=1 with
        // From2To3. The loop stops at the first step that returns false, so later steps never run.
        for (int i = 0, version = oldVersion; i < newVersion - oldVersion; i++, version++) {
            if (upgradeUseXmlFile(String.format(UPGRADE_SQL_KEY, version, version + 1), db)) {
                hasUpgradeSuccess = true;
            } else {
                break;
            }
        }

        // The rebuild happens only when no step succeeded at all, that is, when the very first
        // step returned false. A failure after at least one successful step just ends the loop.
        if (!hasUpgradeSuccess) {
            try {
                dropAllTables(connectionSource);
                onCreate(db, connectionSource);
            } catch (SQLException e) {
                Log.e(TAG, "升级数据库失败:" + e.getMessage());
                throw new RuntimeException(e);
            }
        }
    }

    private void createAllTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, TjUserInfoEntity.class);
    }

    private void dropAllTables(ConnectionSource connectionSource) throws SQLException {
        // The true argument makes ORMLite ignore errors, so dropping a table that does not exist
        // does not throw.
        TableUtils.dropTable(connectionSource, TjUserInfoEntity.class, true);
    }

    /**
     * Reads one step's SQL from the asset and applies it. It returns true only when at least one
     * statement was found and all of them ran. It returns false when the element is missing or
     * holds no statements, and when any exception occurs, which is logged.
     */
    private boolean upgradeUseXmlFile(String upgradeSqlKey, SQLiteDatabase db) {
        try {
            boolean bUpgradeSuccess = false;
            List<String> upgradeSqls = new ArrayList<String>();

            // 1. 遍历xml文件，获取SQL语句
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(true);
            factory.setIgnoringElementContentWhitespace(true);

            DocumentBuilder builder = factory.newDocumentBuilder();
            // The asset is opened again for every upgrade step, and the stream is closed in
            // finally whether or not parsing succeeds.
            InputStream is = mContext.getAssets().open(UPGRADE_SQL_FILE_PATH);

            Document doc;
            try {
                doc = builder.parse(is);
            } finally {
                is.close();
            }
            // 循环遍历 Document节点
            Element root = doc.getDocumentElement();
            // normalize merges adjacent text nodes. Only the first element with the step's name is
            // read, so a duplicate element with the same name is ignored.
            root.normalize();
            NodeList nodeList = root.getElementsByTagName(upgradeSqlKey);
            if (nodeList != null && nodeList.getLength() >= 1) {
                Node node = nodeList.item(0);
                NodeList sqlNodeList = node.getChildNodes();
                for (int i = 0; i < sqlNodeList.getLength(); i++) {
                    Node node_ = sqlNodeList.item(i);
                    if (node_.getNodeType() == Node.ELEMENT_NODE) {
                        if ("sql".equalsIgnoreCase(node_.getNodeName())) {
                            NodeList sqlList = node_.getChildNodes();
                            for (int j = 0; j < sqlList.getLength(); j++) {
                                Node node0 = sqlList.item(j);
                                // Only CDATA children count, so SQL written as plain text inside a
                                // sql element is skipped.
                                if (node0.getNodeType() == Node.CDATA_SECTION_NODE) {
                                    String sql = node0.getNodeValue();
                                    // Tabs and newlines are removed rather than replaced by
                                    // spaces, so words of a statement that sit on different lines
                                    // need a space between them. A statement that is empty after
                                    // trimming is dropped.
                                    sql = sql.replaceAll("\t", "").replaceAll("\n", "").trim();
                                    if (sql != null && sql.length() > 0) {
                                        upgradeSqls.add(sql);
                                    }
                                }
                            }
                        }
                    }
                }
                if (upgradeSqls.isEmpty() == false) {
                    bUpgradeSuccess = true;
                } else {
                    return false;
                }
            }

            // 2. 执行升级
            if (bUpgradeSuccess) {
                // All statements of one step run in a single transaction. If any execSQL throws,
                // endTransaction rolls the step back and the catch below reports false.
                db.beginTransaction();
                try {
                    for (String sql : upgradeSqls) {
                        db.execSQL(sql);
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            return bUpgradeSuccess;
        } catch (Exception e) {
            LogUtil.logE(TAG, "升级数据库失败！" + "upgradeSqlKey：" + upgradeSqlKey + ",  " + e.getMessage());
            return false;
        }
    }

    public DaoSession newDaoSession() {
        // Returns the process-wide session, so repeated calls give the same object and not a new
        // one.
        return DaoSession.getInstance();
    }
}
