<?php
// Stand-in for the SACMS server script mqry.php: runs the SQL that the app sends in QUERY
// (percent-encoded in EUC-KR), with the values of its ? placeholders posted as PARAM[], on this
// machine's MariaDB database and answers XML in EUC-KR,
// one <ROW .../> per result row, each column an attribute.
mysqli_report(MYSQLI_REPORT_OFF);
$db = new mysqli(getenv('SACMS_DB_HOST') ?: 'localhost', getenv('SACMS_DB_USER') ?: 'sacms',
    getenv('SACMS_DB_PASS') ?: 'sacms', getenv('SACMS_DB_NAME') ?: 'sacms');
$db->set_charset('euckr');
header('Content-Type: text/xml; charset=EUC-KR');
echo "<?xml version=\"1.0\" encoding=\"EUC-KR\"?>\n<ROWSET>\n";
if (isset($_POST['PARAM'])) {
    // the values of the query's ? placeholders, in order, bound as strings
    $statement = $db->prepare($_GET['QUERY']);
    $params = (array) $_POST['PARAM'];
    $result = $statement && $statement->bind_param(str_repeat('s', count($params)), ...$params) && $statement->execute()
        ? ($statement->get_result() ?: true) : false;
    $error = $statement ? $statement->error : $db->error;
} else {
    $result = $db->query($_GET['QUERY']);
    $error = $db->error;
}
if ($_GET['TYPE'] === 'SELECT') {
    while ($result && $row = $result->fetch_row()) {
        $line = '<ROW';
        $seen = array();
        foreach ($result->fetch_fields() as $i => $field) {
            if (isset($seen[$field->name])) {
                continue;       // a joined column of the same name: the first one stands
            }
            $seen[$field->name] = true;
            $line .= ' ' . $field->name . '="' . htmlspecialchars((string) $row[$i], ENT_QUOTES, 'ISO-8859-1') . '"';
        }
        echo $line . "/>\n";
    }
} else {
    $message = $result ? iconv('UTF-8', 'EUC-KR', '정상 처리되었습니다.') : $error;
    echo '<ROW AuroraXMLDataSet_ERROR="' . htmlspecialchars($message, ENT_QUOTES, 'ISO-8859-1') . "\"/>\n";
}
echo "</ROWSET>\n";
