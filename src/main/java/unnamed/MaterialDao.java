package unnamed;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.List;

/** The queries on the shown-creative records (MaterialInfo); MaterialDaoImpl runs them on the MaterialInfoDatabase. */
public interface MaterialDao {
    int countMatching(String name);

    List<MaterialInfo> findByPlacement(String name);

    int countBySource(String name);

    List<MaterialInfo> findByInsertDay(int day);

    void insertInfo(MaterialInfo info);

    void insertAll(List<MaterialInfo> list);

    List<MaterialInfo> getAll();

    int deleteById(int id);
}
