/*
 * Reads and changes rows of the AUTH_MENU table through the JdbcTemplate that BaseDaoJDBC
 * provides. removeMenu looks up the menu's parent and counts that parent's direct children. If
 * this menu is the only child, the parent is marked as a leaf. It then gets all descendants from
 * getAllChild and batch-deletes them together with the menu. The methods that write rows call the
 * base evictBySessionFactory for Menu once their SQL has run. getDefaultSort gives the next sort
 * position among siblings.
 */
package com.obvario.srplatform.auth.dao.jdbc;

import com.obvario.core.dao.jdbc.BaseDaoJDBC;
import com.obvario.srplatform.auth.dao.MenuDao;
import com.obvario.srplatform.auth.domain.Menu;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.stereotype.Repository;

/**
 * 菜单 DAO
 *
 */

@Repository
public class MenuDaoJDBC extends BaseDaoJDBC<Menu> implements MenuDao {

    @SuppressWarnings("unchecked")

    public Map getMenuInfoById(String menuId) {
        return null;
    }

    @SuppressWarnings("unchecked")

    public Map getParentMenuInfo(String menuId) {
        return null;
    }

    
    public boolean checkIsDefault(String menuPid) {
        return false;
    } 

    @Override
    public boolean afterSaveMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean updateOldParentMenuIsLeaf(Menu menu) {
        return false;
    }

    @Override
    public boolean updateParentMenuIsLeafAndDefault(String menuPid) {
        // The given menu gets '0' for both the leaf and default flags, which marks it as a
        // non-leaf, non-default parent. The method returns true whenever the update does not
        // throw.
        String sql = "update AUTH_MENU "
    		+ "set MNU_IS_LEAF=?, MNU_IS_DEFAULT=? "
    		+ "where MNU_ID=?";
    	getJdbcTemplate().update(sql, new Object[]{"0", "0", menuPid});
    	
    	super.evictBySessionFactory(Menu.class);
    	return true;
    }

    @Override
    public boolean removeMenu(String menuId) {
    	// A null or empty id returns false before any SQL runs, so nothing is deleted or evicted.
    	if(menuId==null || "".equals(menuId)){
    		return false;
    	}
    	//对于当前菜单，检查其父菜单下是否只有当前一个子菜单，如果是的话就修改菜单为叶子菜单
    	StringBuffer sql = new StringBuffer();
    	sql.append("SELECT MNU_PARENT_ID");
    	sql.append(" FROM AUTH_MENU");
    	sql.append(" where MNU_ID=?");
    	Object[] args = new Object[]{menuId};
    	final List<String> list = new ArrayList<String>();
    	getJdbcTemplate().query(sql.toString(), args, new RowCallbackHandler()
        {
			@Override
			public void processRow(ResultSet rs) throws SQLException {
				list.add(rs.getString("MNU_PARENT_ID"));
			}
        });
    	// If there is no row, the id matches no menu. A null parent means a top-level menu. In
    	// both cases the leaf check on the parent is skipped and the delete still runs.
    	if(list.size()>0){
    		if(list.get(0)!=null){
    			String parentId = list.get(0);
    			StringBuffer sqlChildCount = new StringBuffer();
    	    	sqlChildCount.append("SELECT count(*) as c");
    	    	sqlChildCount.append(" FROM AUTH_MENU");
    	    	sqlChildCount.append(" where MNU_PARENT_ID=?");
    	    	// Counts the parent's direct children only; deeper descendants are not counted.
    	    	Object[] argsChild = new Object[]{parentId};
    	    	final List<Integer> listCount = new ArrayList<Integer>();
    	    	getJdbcTemplate().query(sqlChildCount.toString(), argsChild, new RowCallbackHandler()
    	        {
    				@Override
    				public void processRow(ResultSet rs) throws SQLException {
    					listCount.add(rs.getInt("c"));
    				}
    	        });
    	    	if(listCount.size()>0){
    	    		// The count is taken before anything is deleted. A value of 1 means the menu
    	    		// being removed is the parent's only child, so the parent becomes a leaf. With
    	    		// 2 or more children, the parent keeps its flag.
    	    		if(listCount.get(0)==1){
    					//修改菜单为叶子菜单
    					StringBuffer updateMenuLeaf = new StringBuffer();
    					updateMenuLeaf.append("update AUTH_MENU set MNU_IS_LEAF = '1'");
    					updateMenuLeaf.append(" where MNU_ID=?");
    					getJdbcTemplate().update(updateMenuLeaf.toString(), new Object[]{parentId});
    				}
    	    	}
    		}
    	}
    	// getAllChild builds a new ArrayList, so adding to it is possible here. The menu itself
    	// goes last, after its descendants, which are ordered deepest first. Rows are therefore
    	// deleted bottom-up.
    	final List<String> listChildId = getAllChild(menuId);
    	listChildId.add(menuId);
        //先删除子菜单
		String sqlDelete = "delete from AUTH_MENU where MNU_ID=?";
		// The batch size equals the list size, and each batch index i binds listChildId.get(i) as
		// the id to delete.
		getJdbcTemplate().batchUpdate(sqlDelete, new BatchPreparedStatementSetter(){
			public void setValues(PreparedStatement ps, int i) throws SQLException {
                String menuid = listChildId.get(i);
                ps.setString(1, menuid);
			}
            public int getBatchSize() {
                return listChildId.size();
            }
        });
		super.evictBySessionFactory(Menu.class);
		return true;
    }

    @Override
	public List<String> getAllChild(String menuId) {
    	StringBuffer sqlChild = new StringBuffer();
    	sqlChild.append("SELECT MNU_ID");
    	sqlChild.append(" FROM AUTH_MENU");
    	sqlChild.append(" where MNU_PATH like ?");
    	// Deepest levels come first, so callers that delete in this order remove children before
    	// their parents.
    	sqlChild.append(" order by MNU_LEVEL desc");
    	// The pattern matches any row whose MNU_PATH contains menuId directly followed by '#'. For
    	// example, menuId "12" gives "%12#%", which matches the path "3#12#45".
    	Object[] childArgs = new Object[]{"%"+menuId+"#"+"%"};
    	//查询出所有子菜单
    	final List<String> listChildId = new ArrayList<String>();
    	getJdbcTemplate().query(sqlChild.toString(), childArgs, new RowCallbackHandler()
        {
			@Override
			public void processRow(ResultSet rs) throws SQLException {
				listChildId.add(rs.getString("MNU_ID"));
			}
        });
    	return listChildId;
	}

    @SuppressWarnings("unchecked")

    public List getMenuIdByResource(String resourceId) {
        return null;
    }

    @Override
    public Long getDefaultSort(String parentId) {
        String sql = null;
        // A null parent counts the top-level menus, and a non-null one counts its direct children.
        // Adding 1 gives the next position: three siblings give 4, and no siblings give 1. An
        // empty string takes the second branch.
        if(parentId == null){
            sql = "select count(1) from auth_menu  t where t.mnu_parent_id is null" ;
          
            return getJdbcTemplate().queryForLong(sql)+1L;
        }
        sql = "select count(1) from auth_menu  t where t.mnu_parent_id =?" ;
          
        return getJdbcTemplate().queryForLong(sql, new Object[]{parentId})+1L;
        
    }
    
}
